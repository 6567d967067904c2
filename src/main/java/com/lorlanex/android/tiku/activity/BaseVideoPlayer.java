/*
 * Hosts an embedded video player screen for subclasses, which call inflateVideoContent to add
 * their own views and playVideo to start a stream. Rotation is driven from three places that all
 * write currentOrientation: the controller's expand and back buttons, system configuration
 * changes, and gravity or accelerometer readings that hand rotation back to the system after a
 * large tilt. The playback position is saved on pause, on player info events and while the network
 * drops, then used to seek on resume or reconnect. Player errors stop playback and show the error
 * page.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ijk.MediaController;
import com.lorlanex.android.tiku.common.ui.ijk.VitamioLayout;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.ConnectivityReceiver;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.utils.connetion.ReBuildObservable;
import com.lorlanex.android.tiku.utils.connetion.ReBuildObserver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseVideoPlayer extends BaseActivity implements
		MediaController.OnMediaControllerClickListener,
		VitamioLayout.OnSizeChangeListener,
		SensorEventListener,
		ReBuildObserver<ConnectivityReceiver.NetState> {

	private VideoView videoView;
	private LinearLayout rootLayout;
	private MediaController mediaController;

	private VitamioLayout videoContainer;

	private ImageView videoBackground;

	private boolean isFullscreen;

	/**
	 * Interval in milliseconds, used both for the first position save after a network drop and for
	 * each repeat of it in WeakHandler.
	 */
	private static int positionSaveDelay = 2000;

	/**
	 * Last known playback position, restored by resumePlayback and by a reconnect in update.
	 */
	private int savedPosition;

	/**
	 * Set only by the expand button and cleared on the next landscape configuration change, so
	 * that change picks reverse landscape once.
	 */
	private boolean isManualLandscape;

	//传感器相关
	private int currentOrientation;


	/**
	 * When true, the next sensor event becomes the new baseline; set after each programmatic
	 * rotation so tilt is measured from the pose the user holds afterwards.
	 */
	private boolean resetBaseSensorValues;

	private float baseSensorValues[];
	private float sensorValues[];

	private SensorManager sensorManager;
	private Sensor accelerometerSensor;
	private Sensor gravitySensor;

	/**
	 * Result of updateTiltState, read only when a landscape configuration arrives.
	 */
	private boolean isLandscapeSensed;

	/**
	 * While true, onSensorChanged never hands rotation back to the system.
	 */
	private boolean isScreenLocked;

	private CryErrorPage errorPage;

	private Uri videoUri;

	public void showErrorPage(boolean show) {
		errorPage.show(show);
	}

	public void showErrorImage(int resId, String msg) {
		errorPage.setImageRes(resId)
				.setErrorDest(msg)
				.showHeader(true);
	}

	//Activity Implementation
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_video_player);

		rootLayout = (LinearLayout) findViewById(R.id.llyt_root);

		videoView = (VideoView) findViewById(R.id.videoview);

		mediaController = (MediaController) findViewById(R.id.media_controller);

		videoBackground = (ImageView) findViewById(R.id.video_bg);

		videoContainer = (VitamioLayout) findViewById(R.id.video_container);

		errorPage = (CryErrorPage) findViewById(R.id.rlyt_error_pager);
		errorPage.setOnBackClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		// Created before the connectivity observer is added, because update posts to mHandler.
		mHandler = new WeakHandler(this);

		// The controller is wired to the view and to this activity before any video is set, so its
		// callbacks reach the overrides below.
		videoView.setMediaController(mediaController);
		mediaController.setMcListener(this);

		videoContainer.setMode(Configuration.ORIENTATION_PORTRAIT);
		videoContainer.setOnSizeChangeListener(this);

		ConnectivityReceiver.instance()
				.getObservable().addObserver(this);

		keepScreenOn();
		setFullscreenFlag(false);

		initSensors();

		initPlayerListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved before pausing so onResume can seek back to the same point.
		savedPosition = videoView.getCurrentPosition();
		mediaController.pause();
		// Only one of the two sensors is ever registered, chosen by whether initSensors found a
		// gravity sensor; unregistering mirrors that choice.
		if (sensorManager != null) {
			if(gravitySensor != null)
				sensorManager.unregisterListener(this,gravitySensor );
			else
				sensorManager.unregisterListener(this, accelerometerSensor);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume as well as later ones, seeking to savedPosition, which starts
		// at 0.
		resumePlayback();
		if (sensorManager != null) {
			if(gravitySensor != null)
				sensorManager.registerListener(this,gravitySensor,SensorManager.SENSOR_DELAY_NORMAL);
			else
				sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
		}
		// Removed here so the singleton receiver no longer calls update on a finished activity.
		ConnectivityReceiver.instance().getObservable().deleteObserver(this);
	}

	//Setings
	private void initSensors() {
		baseSensorValues = new float[3];
		sensorValues = new float[3];
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is looked up only when no gravity sensor exists, so exactly one of the
		// two fields is non-null if either sensor is present.
		gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		if(gravitySensor == null) {
			accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		currentOrientation = Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Sets or clears only the FLAG_FULLSCREEN bit and leaves every other window flag unchanged.
	 */
	private void setFullscreenFlag(boolean isFullScreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (isFullScreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(attrs);
	}

	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	//OnMediaControllerClickListener Implementation
	@Override
	public void onExpandOrCollapseClick() {
		// Collapsing requests portrait, and expanding requests reverse landscape and marks it as
		// manual so onConfigurationChanged keeps reverse landscape. Nothing changes when videoView
		// is null, but the sensor baseline is reset in both cases.
		if (isFullscreen) {
			if (videoView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				currentOrientation = Configuration.ORIENTATION_PORTRAIT;
				isFullscreen = false;
			}
		} else {
			if (videoView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				isManualLandscape = true;
				isFullscreen = true;
			}
		}
		resetBaseSensorValues = true;
	}

	@Override
	public boolean iScreenHorizontal() {
		// True only for the two ActivityInfo landscape values; portrait is stored as a
		// Configuration value and falls through to false.
		return (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	}

	// In landscape, back returns to portrait; otherwise playback stops and the page closes
	@Override
	public void onBackClick() {
		// Playback is stopped explicitly before finishing, unlike onBackPressed, which leaves that
		// to the base class and onDestroy.
		if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				|| (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			resetBaseSensorValues = true;
			currentOrientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			videoView.stopPlayback();
			finish();
		}
	}

	@Override
	public void onLockScreen(boolean lock) {
		// Locking pins the orientation currently stored, and unlocking returns control to the
		// system sensor.
		isScreenLocked = lock;
		if (lock) {
			setRequestedOrientation(currentOrientation);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	// In landscape, back returns to portrait
	@Override
	public void onBackPressed() {
		if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				|| (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			resetBaseSensorValues = true;
			currentOrientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Change the orientation mode of the video and controller
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Other orientation values match neither case and only reach the super call.
		final int orientation = newConfig.orientation;
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT: {
				videoContainer.setMode(Configuration.ORIENTATION_PORTRAIT);
				isFullscreen = false;
				currentOrientation = Configuration.ORIENTATION_PORTRAIT;
				videoView.setVideoLayout(1);
				setFullscreenFlag(false);
				mediaController.setBtnExpandCollapseStatus(true);
				if (mediaController.isDurationContainerShow()) {
					mediaController.setDurationContainerHide();
				}
				break;
			}
			case Configuration.ORIENTATION_LANDSCAPE: {
				videoContainer.setMode(0);
				isFullscreen = true;
				// Tilt is read from the latest stored sensor values at the moment landscape
				// arrives, before choosing between the two landscape variants.
				updateTiltState();
				// For example, after a manual expand isManualLandscape is true, so reverse
				// landscape is stored and the flag is cleared; a later rotation of the device
				// itself relies on isLandscapeSensed alone.
				if (isManualLandscape || isLandscapeSensed) {
					currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					isManualLandscape = false;
				} else {
					currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
				videoView.setVideoLayout(3);
				setFullscreenFlag(true);
				mediaController.setBtnExpandCollapseStatus(false);
				if (mediaController.isDurationContainerShow()) {
					mediaController.setDurationContainerHide();
				}
				break;
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	//Sensor Implementation
	/**
	 * Live monitoring tilt of current display on the screen
	 * (gravity sensor isn't available for some models)
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events are accepted from whichever of the two sensors was registered.
		if (event.sensor == gravitySensor || event.sensor == accelerometerSensor) {
			final float[] copyValues = event.values;
			// The first reading after a reset becomes the baseline, so the threshold test below
			// compares against it and cannot fire on that same event.
			if (resetBaseSensorValues) {
				baseSensorValues[0] = copyValues[0];
				baseSensorValues[1] = copyValues[1];
				baseSensorValues[2] = copyValues[2];
				resetBaseSensorValues = false;
			}
			sensorValues[0] = copyValues[0];
			sensorValues[1] = copyValues[1];
			sensorValues[2] = copyValues[2];

			if(!isScreenLocked && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
				final float THRESHOLD = 8;
				// A swing of at least 8 on any axis from the baseline hands rotation to the
				// system; for example, a baseline x of 0.5 and a current x of 9.0 differ by 8.5,
				// which triggers it.
				if ((Math.abs(baseSensorValues[0] - copyValues[0]) >= THRESHOLD) ||
						(Math.abs(baseSensorValues[1] - copyValues[1]) >= THRESHOLD) ||
						(Math.abs(baseSensorValues[2] - copyValues[2]) >= THRESHOLD)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//do nothing
	}

	private void updateTiltState()
	{
		// Both branches require a negative x, so the result is true whenever x is below zero and y
		// is non-zero. For example, x = -9.6 and y = 0.2 sets the flag, and x = 9.6 clears it.
		if((sensorValues[0] < 0 && sensorValues[1] > 0) ||
				(sensorValues[0]<0 && sensorValues[1] < 0)
				)
		{
			isLandscapeSensed = true;
		}else
		{
			isLandscapeSensed = false;
		}

	}

	//VitamioLayout.OnSizeChangeListener Implementation
	@Override
	public void onSizeChange() {
		// Re-applies the video layout whenever the container reports a new size.
		videoView.setVideoLayout(3);
	}

	//Player Implementation
	private void initPlayerListeners() {
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Each newly prepared video takes its fullscreen state from the current orientation.
				isFullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				mediaController.setOnPrepared();
			}
		});

		videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// The position is refreshed on every info event, not only for the two buffering
				// cases handled below.
				savedPosition = videoView.getCurrentPosition();
				switch (what) {
					case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
						mediaController.showLoading();
						break;
					case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
						mediaController.hideLoading();
						break;
				}
				return true;
			}
		});

		videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Returning true reports the error as handled, after playback stops and the error
				// page replaces the spinner.
				if(videoView != null) {
					videoView.stopPlayback();
				}
				if (mediaController != null) {
					mediaController.hideLoading();
				}
				showErrorPage(true);
				return true;
			}
		});

		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				// On completion a landscape screen is returned to portrait first, then the
				// controller pauses the player.
				if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						|| currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					resetBaseSensorValues = true;
					currentOrientation = Configuration.ORIENTATION_PORTRAIT;
				}
				if(videoView != null) {
					mediaController.pausePlayer();
				}
			}
		});

	}

	public void playVideo(String videoPath, String videoTitle) {

		// Any previous stream is stopped before the new URI is set, and the loading indicator
		// stays up until the player reports prepared or buffering end.
		videoUri = Uri.parse(videoPath);
		mediaController.setVideoTitle(videoTitle);
		if (videoUri != null && videoView != null) {
			mediaController.showLoading();
			LogUtils.w("BaseVideoPlayer", "test_6 startPlay  mRlLoadingContainer.visible");
			videoView.stopPlayback();
			videoBackground.setVisibility(View.GONE);
			videoView.setVideoURI(videoUri);
		}

	}

	public void inflateVideoContent(int layoutRes) {
		// Because a root is passed, the inflated views are attached as children of rootLayout
		// below the player.
		LayoutInflater.from(this)
				.inflate(layoutRes, rootLayout);
	}

	@Override
	public void update(ReBuildObservable observable, ConnectivityReceiver.NetState object) {
		// On a drop, the position is saved now and then every positionSaveDelay milliseconds by
		// WeakHandler while the video keeps playing from its buffer.
		if(object.mCurrentState.equals(NetUtils.State.DISCONNECTED) ||
				object.mHistoryState.equals(NetUtils.State.SUSPENDED)) {
			if (videoView.isPlaying()) {
				savedPosition = videoView.getCurrentPosition();
				mHandler.sendEmptyMessageDelayed(0, positionSaveDelay);
			}
		}
		// Events whose previous state was not DISCONNECTED, SUSPENDED or CONNECTING stop here, so
		// only a return from one of those states can restart playback.
		if(!object.mHistoryState.equals(NetUtils.State.DISCONNECTED) &&
				!object.mHistoryState.equals(NetUtils.State.SUSPENDED) &&
				!object.mHistoryState.equals(NetUtils.State.CONNECTING))
		{
			return;
		}
		if(object.mCurrentState.equals(NetUtils.State.CONNECTED)) {
			ToastUtils.showShort(this, getResources().getString(R.string.no_net_please_check_net_connection));
			// Playback is restarted from savedPosition only if it has stopped; a video still
			// playing is left alone.
			if (videoView != null && !videoView.isPlaying()) {
				videoView.seekTo(savedPosition);
				videoView.restart();
				if(mediaController != null) {
					mediaController.hideBtnPlayIcon();
					mediaController.showLoading();
				}
			}

		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep it alive; once it has been
	 * collected, messages are dropped.
	 */
	private static class WeakHandler extends Handler {
		WeakReference<BaseVideoPlayer> playerRef;

		WeakHandler(BaseVideoPlayer player) {
			playerRef = new WeakReference<BaseVideoPlayer>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseVideoPlayer player = playerRef.get();
			if(player == null) {
				return;
			}
			if(msg.what == 0) {
				// Message 0 re-posts itself only while the video plays, so the loop ends at the
				// first tick after playback stops.
				if (player.videoView.isPlaying()) {
					player.savedPosition = player.videoView.getCurrentPosition();
					sendEmptyMessageDelayed(0, positionSaveDelay);
				}
			}
		}
	}

	private Handler mHandler;

	private void resumePlayback() {
		if(videoView != null) {
			videoView.seekTo(savedPosition);
			videoView.start();
			if(mediaController != null) {
				mediaController.hideBtnPlayIcon();
				mediaController.showLoading();
			}
		}
	}
}

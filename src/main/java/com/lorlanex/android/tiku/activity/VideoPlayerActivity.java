/*
 * Plays one lesson video full screen in landscape and drives its overlay controls by hand.
 * onCreate reads the intent, binds views, and sets up controls and player listeners. It then
 * either fetches a stream address (type 2) or plays video_path directly; both paths end in
 * loadVideo, and the prepared listener starts playback. A handler loop, message 1 reposted every
 * 100 ms, keeps the seek bar and time labels in step with the player. Clicks, seeks, lifecycle
 * calls and hiding the controls cancel this loop, often restarting it five seconds later. Touch
 * drags pick one gesture mode each.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.VideoCodeModel;
import com.lorlanex.android.tiku.model.VideoScriptModel;
import com.lorlanex.android.tiku.offlinecourse.AnimationUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * Values for gestureMode; a drag keeps the mode chosen when it first passes the touch slop
     * until the finger lifts.
     */
    private final int modeNone = 0;
    private final int modeIdle = 1;
    private final int modeBrightness = 2;
    private final int modeVolume = 3;
    private final int modeSeek = 4;

    /**
     * Display size in pixels, read in onCreate; screenWidth scales seek drags and splits the
     * screen into halves for the vertical gesture modes.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private long lastTapTime;
    /**
     * Minimum gap in ms between accepted taps and between accepted play/pause clicks;
     * package-visible so separate listener classes can read it.
     */
    static long clickIntervalMillis = 800;
    private float downX;
    private float downY;
    private boolean isScrolling;
    /**
     * Scaled touch slop in pixels; a drag counts as scrolling only once it moves farther than this
     * from the down point.
     */
    private int touchSlop;

    /** 触屏起始时进度 */
    private long seekStartProgress;
    /** 触屏目标进度 */
    private long seekTargetPosition;
    /**
     * 0 when no drag is under way; resetGestureState clears it after every ACTION_UP.
     */
    private int gestureMode;
    private final float scrollSpeedFactor = 2f;
    float lastDeltaX = 0;
    /**
     * When true, the next onResume skips its seek-and-start and clears the flag.
     */
    private boolean skipResumeSeek = false;

    @BindView(R.id.vv_videoview)
    VideoView mIjkVideoView;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_surplus_time)
    TextView mTvSurplusTime;
    @BindView(R.id.sb_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.rl_duration_container)
    RelativeLayout mRlDurationContainer;
    @BindView(R.id.iv_duration_arrow)
    ImageView mIvDurationArrow;
    @BindView(R.id.tv_advanve_time)
    TextView mTvAdvanceTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.rl_loading_container)
    RelativeLayout rl_loading_container;
    @BindView(R.id.iv_play_icon)
    ImageView iv_play_icon;
    /**
     * Address handed to loadVideo; null until onCreate parses video_path or the lesson request
     * returns, and loadVideo does nothing while it is null.
     */
    Uri videoUri;
    /**
     * From the type extra, default 2; 2 fetches the address by lesson id, any other value plays
     * video_path as given.
     */
    private int videoType;
    private String lessonId;
    private String videoPath;
    /**
     * Player position in ms saved by onPause and sought back to by onResume.
     */
    private int savedPosition;
    boolean prepared = true,localVideoLoaded = false;
    /**
     * Set by a user pause or by playback completing; read by both play toggles and the
     * buffering-end handler, cleared by onResume and by message 2.
     */
    boolean paused = false;
    TranslateAnimation showTopAnimation;
    TranslateAnimation hideTopAnimation;
    private TranslateAnimation showBottomAnimation;
    private TranslateAnimation hideBottomAnimation;
    private long animationDuration = 500;
    /**
     * Time of the last accepted play/pause click, shared by both toggle buttons so a click on
     * either blocks the other for clickIntervalMillis.
     */
    long lastClickTime;


    /**
     * Built with the no-argument constructor while the activity is created, so messages run on the
     * main thread. Message 0 refreshes the labels once and starts loop 1; 1 refreshes the seek bar
     * and labels; 2 hides the control container, stops the loop and clears paused; 3 only stops
     * the loop.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateTimeLabels(mIjkVideoView.getCurrentPosition(), mIjkVideoView.getDuration());
                    handler.sendEmptyMessage(1);
                    break;
                case 1:
                    mSeekBar.setProgress((int) mIjkVideoView.getCurrentPosition());
                    updateTimeLabels(mIjkVideoView.getCurrentPosition(), mIjkVideoView.getDuration());
                    // Reposting keeps the loop alive; removeMessages(1) anywhere stops it until
                    // something posts 1 again, as the 5000 ms delayed posts elsewhere do.
                    handler.sendEmptyMessageDelayed(1, 100);
                    break;
                case 2:
                    mRlContainer.setVisibility(View.GONE);
                    handler.removeMessages(1);
                    paused = false;

                    break;
                case 3:
                    handler.removeMessages(1);
                    break;

                default:
                    break;
            }
        }
    };
    private int pendingMode = 0;
    private int pendingStatus = 0;
    /**
     * True while the bars are hidden or hiding, and true at start because initControls hides the
     * container; a tap shows the controls when this is true and hides them otherwise.
     */
    private boolean controlsHidden = true;

    /**
     * Attached only to the top bar's show and hide animations, so those two alone drive
     * animationsLocked and the container hide.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // While locked, hideControls and showControls skip starting new animations but still
            // flip controlsHidden.
            animationsLocked = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            
            animationsLocked = false;
            // The bars animate out first, and the whole container goes GONE only when the top hide
            // animation ends, through message 2.
            if (animation == hideTopAnimation) {
                handler.sendEmptyMessage(2);
            }

            if (pendingStatus > 0) {
                hideControls();
            }
        }
    };
    /**
     * True from the start to the end of a top bar animation.
     */
    boolean animationsLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        // Views are bound before the title and controls below are touched; every bound field is
        // null until this call.
        ButterKnife.bind(VideoPlayerActivity.this);
        lessonId = getIntent().getStringExtra("lesson_id");
        String lessonName = getIntent().getStringExtra("lesson_name");
        mTvTitle.setText(lessonName);
        videoType = getIntent().getIntExtra("type",2);
        videoPath = getIntent().getStringExtra("video_path");
        // Window flags and screen size are set before any touch handling, since seek drags divide
        // by screenWidth.
        setWindowFlags();
        readScreenSize();
        initControls();
        bindPlayerListeners();
        // For type 2 the loading overlay stays up while the address is fetched; otherwise
        // video_path is parsed and loaded at once.
        if(videoType == 2){
            loadLessonVideo();
        }else{
            videoUri = Uri.parse(videoPath);
            loadVideo();
        }
    }

    /**
     * Does nothing until both an address and the bound video view exist. Playback starts later in
     * the prepared listener, so until then the play button shows the paused drawable.
     */
    final void loadVideo() {
        if (videoUri != null && mIjkVideoView != null) {
            // 加载视频前，先释放之前的播放内容
            mIjkVideoView.stopPlayback();
            mIjkVideoView.setVideoURI(videoUri);
            localVideoLoaded = true;

            mIvPlay.setImageDrawable(getResources().getDrawable(
                    R.drawable.selector_controller_pause));
        }
    }

    /**
     * Registers the player callbacks; they fire on player events after setVideoURI and work on the
     * same views and flags as the controls.
     */
    private void bindPlayerListeners() {
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Layout mode 1 is applied first. The seek bar maximum becomes the duration in ms,
                // so progress and player position share units, and message 0 then starts the
                // refresh loop.
                mIjkVideoView.setVideoLayout(1);
                prepared = true;
                int duration = mIjkVideoView.getDuration();
                mSeekBar.setMax(duration);
                mIjkVideoView.start();

                mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                handler.sendEmptyMessage(0);
            }
        });
        mIjkVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
            }
        });
        mIjkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });
        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Buffering start shows the paused drawable and the loading overlay without
                    // touching the paused flag.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mIvPlay.setImageDrawable(getResources().getDrawable(
                                R.drawable.selector_controller_pause));
                        rl_loading_container.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        rl_loading_container.setVisibility(View.GONE);
                        if(!paused){
                            mIvPlay.setImageDrawable(getResources().getDrawable(
                                    R.drawable.selector_controller_play));
                            // Playback restarts only when it has stopped and the user has not
                            // paused, so a player already running is not started twice.
                            if(!mIjkVideoView.isPlaying()){
                                mIjkVideoView.start();
                            }
                        }
                        break;
                }

                // Returns true for every info code, including codes not handled above.
                return true;
            }
        });
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An error leaves the large play icon showing, which also makes onTouchEvent
                // ignore gestures, and hides the loading overlay.
                iv_play_icon.setVisibility(View.VISIBLE);
                rl_loading_container.setVisibility(View.GONE);
                // Returning true reports the error to the player as handled.
                return true;
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // At the end the player rewinds to 0 and pauses, and paused is set so the next
                // toggle click starts from the beginning.
                mIjkVideoView.seekTo(0);
                mIjkVideoView.pause();
                paused = true;
                mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                iv_play_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * getWidth and getHeight give the display size in pixels for the orientation current when
     * onCreate runs.
     */
    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * 全屏并保持屏幕常亮
     */
    private void setWindowFlags() {
        // Full screen hides the status bar, and keep-screen-on stops the display sleeping while
        // this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Every event is consumed. While the large play icon is visible, touches are ignored entirely.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(iv_play_icon.getVisibility() == View.VISIBLE){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastDeltaX = downX;
                downY = event.getY();
                // Records the player position as the seek origin, so a drag is measured from where
                // playback was at touch down.
                recordTouchStart();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;

                if(deltaX > lastDeltaX){
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);
                }else{
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);
                }
                lastDeltaX = deltaX /2;
                // The mode is decided only until the drag passes the touch slop; after that it
                // stays fixed for the rest of the gesture.
                if (!isScrolling) {
                    updateGestureMode(deltaX, deltaY);
                }
                if (isScrolling) {
                    // While the controls are shown, the refresh loop is stopped so it cannot
                    // overwrite the drag preview in the seek bar.
                    if (!controlsHidden) {
                        handler.removeMessages(1);
                    }
                    switch (gestureMode) {
                        // Brightness and volume drags only log the vertical distance; they change
                        // no setting.
                        case modeBrightness:
                            Log.w("test_2",  "亮度调节"+ String.valueOf(deltaY));
                            break;
                        case modeVolume:
                            Log.w("test_2",  "声音调节" + String.valueOf(deltaY));
                            break;
                        case modeSeek:
                            // The loading overlay is hidden during a seek drag so the duration
                            // preview is not covered.
                            if(rl_loading_container.getVisibility() == View.VISIBLE){
                                rl_loading_container.setVisibility(View.GONE);
                            }
                            mRlDurationContainer.setVisibility(View.VISIBLE);
                            seekByDelta(deltaX);
                            break;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // A lift with no drag is a tap. A tap within clickIntervalMillis of the last
                // accepted tap is dropped; otherwise the controls toggle, and showing them
                // restarts the refresh loop after 5000 ms.
                if (!isScrolling) {
                    long actionUpTime = System.currentTimeMillis();
                    if(actionUpTime - lastTapTime < clickIntervalMillis){
                        break;
                    }
                    lastTapTime = actionUpTime;
                    if (controlsHidden) {
                        showControls();
                        handler.sendEmptyMessageDelayed(1,5000);
                    } else {
                        hideControls();
                    }
                }else {
                    if (gestureMode == 0){
                        this.mIjkVideoView.performClick();
                    }else if(gestureMode == 4){
                        mRlDurationContainer.setVisibility(View.GONE);
                        mIjkVideoView.seekTo((int) seekTargetPosition);
                        iv_play_icon.setVisibility(View.GONE);
                    }
                    // After any drag the refresh loop restarts five seconds later.
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
                // Clearing isScrolling and gestureMode here makes the next touch down start a
                // fresh mode decision.
                resetGestureState();
                break;
        }
        return true;
    }

    /**
     * 记录手势初始状态
     */
    private void recordTouchStart(){
        // The seek start point is in ms and comes from the player, not the seek bar.
        seekStartProgress = mIjkVideoView.getCurrentPosition();
        seekTargetPosition = 0;
    }
    /**
     * 判断手势状态
     */
    private void updateGestureMode(float deltaX, float deltaY){
        // Compares squared distances, avoiding a square root. For example, with a slop of 8 px, a
        // move of 6 px right and 6 px down gives 72 > 64 and counts as scrolling. The float sum is
        // cut to int before the comparison.
        boolean scrolled = (int) (deltaX * deltaX + deltaY * deltaY) > touchSlop * touchSlop;
        isScrolling = scrolled;
        if(isScrolling){
            // A drag is a seek unless it is at least twice as vertical as horizontal: 10 px across
            // and 15 px down gives 15 < 20, a seek, while 10 across and 25 down is not.
            if (Math.abs(deltaY) < 2 * Math.abs(deltaX)){
                gestureMode = modeSeek;
            }else if (downX < screenWidth / 2d){ //音量键在右边,亮度键在左边
                gestureMode = modeBrightness;
            }else {
                gestureMode = modeVolume;
            }
        }
    }

    /**
     * 计算滑动时间
     * @param deltaX
     */
    private void seekByDelta(float deltaX){
        // A drag across the full screen width spans the whole duration. With max 600000 ms, a 1920
        // px screen, start 60000 ms and deltaX 480 px, the target is 600000*480/1920 + 60000 =
        // 210000 ms, shown as 03:30. Left drags give negative deltas and move backwards.
        seekTargetPosition = (long) (mSeekBar.getMax() * deltaX / screenWidth) + seekStartProgress;
        // Clamping keeps the target within 0..max, so a drag past either edge stops at the start
        // or the end.
        if (seekTargetPosition < 0) {
            seekTargetPosition = 0;
        } else if (seekTargetPosition > mSeekBar.getMax()) {
            seekTargetPosition = mSeekBar.getMax();
        }
        updateProgressText((int)seekTargetPosition, mSeekBar.getMax());
        // Only the seek bar preview moves here; the player itself is sought on ACTION_UP.
        mSeekBar.setProgress((int)seekTargetPosition);
    }

    private void resetGestureState(){
        isScrolling = false;
        gestureMode = 0;
    }

    private void initControls() {
        // The seek bar stays disabled until showControls first enables it, so it cannot be dragged
        // while the bars are hidden at start.
        mRlContainer.setVisibility(View.GONE);
        mSeekBar.setEnabled(false);
        // All four animations last animationDuration, 500 ms. Only the top pair get the listener,
        // so the bottom animations neither lock nor trigger the container hide.
        showTopAnimation = AnimationUtils.createTopShowAnimation(animationDuration);
        hideTopAnimation = AnimationUtils.createTopHideAnimation(animationDuration);
        showBottomAnimation = AnimationUtils.createShowAnimation(animationDuration);
        hideBottomAnimation = AnimationUtils.createHideAnimation(animationDuration);

        showTopAnimation.setAnimationListener(animationListener);
        hideTopAnimation.setAnimationListener(animationListener);
        // Toggle for the large overlay icon. It has the same body as the small play button below
        // and shares lastClickTime with it, so a click on one within clickIntervalMillis of the
        // other is ignored.
        iv_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long ce = System.currentTimeMillis();
                if(ce - lastClickTime >= clickIntervalMillis){
                    lastClickTime = ce;
                    if (paused) {
                        mIjkVideoView.start();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        iv_play_icon.setVisibility(View.GONE);
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        mIjkVideoView.pause();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        iv_play_icon.setVisibility(View.VISIBLE);
                        handler.removeMessages(1);
                    }
                    // paused is flipped after the branch, so the branch acts on the state from
                    // before the click.
                    paused = !paused;
                }
            }
        });
        // Small play/pause button in the bottom bar; its drawable names the current state, play
        // while playing and pause while paused.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long ce = System.currentTimeMillis();
                if(ce - lastClickTime >= clickIntervalMillis){
                    lastClickTime = ce;
                    if (paused) {
                        mIjkVideoView.start();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        iv_play_icon.setVisibility(View.GONE);
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        mIjkVideoView.pause();
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        iv_play_icon.setVisibility(View.VISIBLE);
                        handler.removeMessages(1);
                    }
                    paused = !paused;
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // Seek bar progress is in ms, the same unit seekTo takes, because onPrepared set
                // the maximum to the duration.
                mIjkVideoView.seekTo(progress);
                updateTimeLabels(progress, seekBar.getMax());
                handler.sendEmptyMessageDelayed(1, 5000);
                // The large play icon returns if the player is not playing, which also blocks
                // gestures until playback resumes.
                if(!mIjkVideoView.isPlaying()){
                    iv_play_icon.setVisibility(View.VISIBLE);
                }else{
                    iv_play_icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新播放时间
     * @param progress
     * @param max
     */
    private void updateProgressText(int progress,int max){
        // Minutes are not wrapped at 60, so 210000 ms gives 03:30 and 6000000 ms gives 100:00;
        // %02d pads to two digits but never truncates.
        int progress_m = progress / 60000;
        int progress_s = progress / 1000 % 60;
        int max_m = max / 60000;
        int max_s = max / 1000 % 60;
        String progressText = String.format("%02d:%02d", progress_m,progress_s);
        String maxText = String.format("%02d:%02d", max_m,max_s);
        mTvAdvanceTime.setText(progressText);
        // The total label gets a leading slash so the pair reads as position/total in the seek
        // preview.
        mTvTotalTime.setText("/"+maxText);
    }

    /**
     * Same mm:ss formatting as updateProgressText, writing to the bottom bar labels; the second
     * label receives durationMillis exactly as passed in.
     */
    final void updateTimeLabels(int timeMillis, int durationMillis) {
        int timeM = timeMillis / 60000;
        int timeS = timeMillis / 1000 % 60;
        int durationM = durationMillis / 60000;
        int durationS = durationMillis / 1000 % 60;
        String time = String.format("%02d:%02d", timeM, timeS);
        String duration = String.format("%02d:%02d", durationM, durationS);

        mTvCurrentTime.setText(time);
        mTvSurplusTime.setText(duration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so onResume can seek back to it; message 3 stops
        // the refresh loop, and paused is left as it was.
        savedPosition = mIjkVideoView.getCurrentPosition();
        mIjkVideoView.pause();
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onResume() {
        // Unless skipResumeSeek is set, resuming seeks to the saved position and restarts
        // playback. Either way, the play drawable, paused flag and large icon are reset to the
        // playing state below.
        if(!skipResumeSeek){
            mIjkVideoView.seekTo(savedPosition);
            mIjkVideoView.start();
        }else{
            skipResumeSeek = false;
        }
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        paused = false;
        if(iv_play_icon.getVisibility() == View.VISIBLE){
            iv_play_icon.setVisibility(View.GONE);
        }
        // Landscape is requested only when another orientation is set, so repeated resumes make no
        // extra request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(0);
        // stopPlayback releases the player whether or not it is still playing.
        mIjkVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Message 3 stops the refresh loop while the activity is not visible.
        handler.sendEmptyMessage(3);
        super.onStop();
    }

    /**
     * Stops the refresh loop and starts the hide animations unless a top animation is running.
     * controlsHidden becomes true either way, so a locked call changes only the flag and the bars
     * stay visible until the next tap.
     */
    final void hideControls() {
        handler.removeMessages(1);
        if (!animationsLocked) {
            mRlTop.startAnimation(hideTopAnimation);
            mRlBottom.startAnimation(hideBottomAnimation);
        }
        controlsHidden = true;
    }

    /**
     * Makes the container visible before animating the bars in, since the hide path set it GONE.
     * While an animation is running nothing is shown, yet controlsHidden still becomes false.
     */
    private void showControls() {
        if (!animationsLocked) {
            mRlContainer.setVisibility(View.VISIBLE);
            mRlTop.startAnimation(showTopAnimation);
            mRlBottom.startAnimation(showBottomAnimation);

            mSeekBar.setEnabled(true);
        }
        controlsHidden = false;
    }

    /**
     * Shows the loading overlay and requests the lesson's video record by lessonId; the overlay is
     * later hidden by buffering end, a player error or a seek drag.
     */
    public void loadLessonVideo(){
        rl_loading_container.setVisibility(View.VISIBLE);
        CommonDataLoader.getInstance().getLessonVideo(this, this, lessonId, new IBaseLoadHandler<Object>() {
            @Override
            public void onDataBack(Object o) {
                VideoCodeModel videoCodeModel = (VideoCodeModel) o;
                // Nothing is played when the record or its videoScript is null, and the loading
                // overlay then stays up.
                if(videoCodeModel != null){
                    VideoScriptModel videoScriptModel = videoCodeModel.videoScript;
                    if(videoScriptModel != null){
                        videoPath = videoCodeModel.pull_720;
                        videoPath = videoPath.replaceAll("live" ,"hls");
                        videoPath = videoPath.replaceFirst("rtmp","http")+".m3u8";
                        videoUri = Uri.parse(videoPath);
                        loadVideo();
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {

            }
        });
    }
}

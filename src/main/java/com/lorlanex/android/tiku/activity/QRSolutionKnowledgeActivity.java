/*
 * Shows a knowledge point reached by QR scan: loadKnowledge reads the "kId" extra and requests the
 * knowledge record. knowledgeHandler then requests the video list and the banners. videoHandler
 * plays the first usable video and renders the knowledge name as one flow-layout item. Any failure
 * in the knowledge or video chain dismisses the loading view and shows the error page, whose
 * rescan button posts an event and closes the screen. onNewIntent repeats the whole chain with the
 * new intent, and the fields qrKnowledge and knowledgeId carry state from the first request to the
 * later ones.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.flowlayout.KnowledgeFlowLayout;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.QrKnowledge;
import com.lorlanex.android.tiku.model.QrKnowledgeVideo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QRSolutionKnowledgeActivity extends BaseVideoPlayer {

	/**
	 * Holds the single knowledge-point tag rendered by renderKnowledge; its item click listener is
	 * cleared there, so tags do nothing when tapped.
	 */
	@BindView(R.id.kflyt_knowledges)
	KnowledgeFlowLayout kflytKnowledges;

	@BindView(R.id.tv_scan_again)
	TextView tvScanAgain;

    @BindView(R.id.tv_ad_image)
    ImageView mTVAdImage;

    @BindView(R.id.tv_ad_description)
    TextView tv_ad_description;

	/**
	 * Read from the intent in loadKnowledge and reused by loadVideo, so the video request always
	 * uses the same id as the knowledge request.
	 */
	private long knowledgeId;

	/**
	 * Set by knowledgeHandler; showVideo reads its id and name, which works because the video
	 * request is only started after this is assigned.
	 */
	QrKnowledge qrKnowledge;

	/**
	 * First entry of the video list, kept only when its trans_datas is non-null.
	 */
	private QrKnowledgeVideo qrKnowledgeVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout goes into the base player's content area before ButterKnife.bind, so the
		// binder can find the views declared in it.
		inflateVideoContent(R.layout.act_qr_solution_knowledge);

		ButterKnife.bind(this);

        // Each failure path in the load chain calls dismissLoading, and showVideo calls it on
        // success.
        showLoading();
		initErrorView();
		loadKnowledge();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in loadKnowledge would still return the first intent and
		// reload the old kId.
		setIntent(intent);
        showLoading();
        loadKnowledge();
	}

	private void initErrorView() {
		// The error image and message are set once here, so showFailure only has to switch the
		// error page on.
		showErrorImage(R.mipmap.qr_icon_error,
				getResources().getString(R.string.sorry_question_not_found));
		tvScanAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
			    // The rescan event goes out on the default EventBus before finish, so it is posted
			    // even though this screen closes.
			    CommonMessage commonMessage = new CommonMessage(CommonMessage.Type.ON_QR_KNOWLEDGE_RESCAN_CLICK);
			    EventBus.getDefault().post(commonMessage);
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * A null result takes the same failure path as a network failure; a non-null record starts
	 * both the video and banner requests.
	 */
	IBaseLoadHandler knowledgeHandler = new IBaseLoadHandler() {
		@Override
		public void onDataBack(Object object) {
			qrKnowledge = (QrKnowledge) object;

			if (qrKnowledge == null) {
					onDataFail(DataFailType.DATA_EMPTY);
					return;
			}

			LogUtils.d(this, "onDataBack mQrKnowledge=" + qrKnowledge);
			loadVideo();
			// The banner request does not wait for the video result, so a banner can appear even
			// when the video fails.
			loadBanner();
		}

		@Override
		public void onDataFail(DataFailType dataFailType) {
			dismissLoading();
			showFailure();
		}
	};

	/**
	 * Only a non-empty list whose first video has trans_datas counts as success; anything else is
	 * passed to onDataFail as DATA_EMPTY.
	 */
	IBaseLoadHandler videoHandler = new IBaseLoadHandler() {
		@Override
		public void onDataBack(Object object) {
			List<QrKnowledgeVideo> videos = (List<QrKnowledgeVideo>) object;
			if (videos != null && videos.size() != 0 && videos.get(0).trans_datas != null) {
				qrKnowledgeVideo = videos.get(0);
				showVideo();
			} else {
				onDataFail(DataFailType.DATA_EMPTY);
			}
		}

		@Override
		public void onDataFail(DataFailType dataFailType) {
		    dismissLoading();
			showFailure();
		}
	};

	private void loadKnowledge() {

		// A missing extra defaults to 0, which is treated as invalid, so an intent without "kId"
		// fails at once without any request.
		knowledgeId = getIntent().getLongExtra("kId", 0);
		if (knowledgeId == 0) {
		    dismissLoading();
			showFailure();
			return;
		}

		QuestionDataLoader.getInstance().getQrKnowledge(this, this, knowledgeHandler, String.valueOf(knowledgeId));
	}

	private void loadVideo() {
		QuestionDataLoader.getInstance().getQrKnowledgeVideos(this, this, videoHandler, String.valueOf(knowledgeId));
	}

	private void showVideo() {
		dismissLoading();
		// The first video is filtered with filterM3U8, turned into a URL with buildUrl, and handed
		// with its name to the base player.
		playVideo(qrKnowledgeVideo.filterM3U8().buildUrl(), qrKnowledgeVideo.name);

		// The knowledge record is wrapped as one KnowledgePoint, so the flow layout always shows
		// exactly one tag on this path.
		KnowledgePoint knowledgePoint = new KnowledgePoint();
		knowledgePoint.id = qrKnowledge.id;
		knowledgePoint.name = qrKnowledge.name;

		ArrayList<KnowledgePoint> knowledgePoints = new ArrayList<>();
		knowledgePoints.add(knowledgePoint);
		renderKnowledge(knowledgePoints);
	}

	private void showFailure() {
		showErrorPage(true);
	}


	public void renderKnowledge(List<KnowledgePoint> questionPoints) {
		// A null or empty list is handled like a load failure; from showVideo the list always
		// holds one item.
		if (questionPoints == null || questionPoints.size() == 0) {
		    dismissLoading();
			showFailure();
			return;
		}

		this.kflytKnowledges.render(questionPoints);
		this.kflytKnowledges.setOnItemClickListener(null);
	}

    /**
     * Loads the banners for the current subject and shows a random one.
     */
    private void loadBanner() {
        // The stored category id is passed as the subject filter for the banner request.
        String subject = EduPrefStore.getInstance().getCategoryId(this);

        CommonDataLoader.getInstance().getBanners(TikuApp.getInstance(), QRSolutionKnowledgeActivity.this,
                "1", subject, "6", new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        if (object != null) {
                            List<Banner> banners = (List<Banner>) object;
                            if (banners.size() > 0) {
                                // nextInt(size) gives an index from 0 to size-1. For example, 3
                                // banners give nextInt(3), which picks index 0, 1 or 2.
                                Random random = new Random();
                                showBanner(banners.get(random.nextInt(banners.size())));
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        // A banner failure is only logged; the knowledge and video content are not
                        // affected.
                        LogUtils.w("No banner with current category=" + EduPrefStore.getInstance().getCategoryId(TikuApp.getInstance()));
                    }
                });
    }

    public void showBanner(final Banner banner) {
        // The banner callback can arrive after the screen is closing; returning here keeps Glide
        // from loading into a finishing activity.
        if (isFinishing()) {
            return;
        }

        // An unavailable banner leaves the image view in its current state; an available one shows
        // the default placeholder until the image loads.
        if (mTVAdImage != null && banner.isAvailable()) {

            DrawableRequestBuilder builder = Glide.with(this).load(banner.path);
            builder.placeholder(R.mipmap.report_banner_default);
            builder.into(mTVAdImage);

            mTVAdImage.setVisibility(View.VISIBLE);

            mTVAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Passes the banner with two fixed tracking labels to jumpByBanner, which
                    // decides where the tap leads.
                    Banner.jumpByBanner(QRSolutionKnowledgeActivity.this, banner, "\u626b\u7801\u770b\u89e3\u6790", "\u626b\u7801\u89e3\u6790banner",
                            null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The description view is only made visible when the text is non-empty; otherwise its
            // visibility is left unchanged.
            if (!TextUtils.isEmpty(banner.description)) {
                tv_ad_description.setVisibility(View.VISIBLE);
                tv_ad_description.setText(banner.description);
            }
        }

    }

}

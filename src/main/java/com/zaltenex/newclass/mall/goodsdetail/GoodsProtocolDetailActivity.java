/*
 * Shows the agreement whose id arrives in the starting intent. onCreate reads the id, binds the
 * title, content and status views, and calls loadAgreement, which fetches the agreement on an IO
 * thread and fills the views on the main thread. The status view shows loading or error, and
 * tapping it runs loadAgreement again. Every request goes into one CompositeSubscription that
 * onDestroy unsubscribes, so no callback touches the views after the page is gone.
 */
package com.zaltenex.newclass.mall.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.goodsdetail.response.GoodsAgreementRes;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.base.MallBaseActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows the service agreement that comes with goods (opened from a service row of the goods
 * detail). A failed load shows the status view; tapping it loads again.
 */
public class GoodsProtocolDetailActivity extends MallBaseActivity {

    /**
     * Intent key of the agreement id; start writes it and onCreate reads it.
     */
    private static final String EXTRA_AID = "extra_aid";

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int aid;
    private TextView titleView;
    private TextView contentView;
    private LoadingDataStatusView statusView;

    public static void start(Context context, int aid) {
        Intent intent = new Intent(context, GoodsProtocolDetailActivity.class);
        intent.putExtra(EXTRA_AID, aid);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; from an Activity the page simply joins that task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_protocol_detail);
        // A missing extra yields 0, and 0 is still sent to the server as the agreement id.
        aid = getIntent().getIntExtra(EXTRA_AID, 0);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.text_protocol_content);
        statusView = findViewById(R.id.loading_status_layout);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgreement();
            }
        });
        loadAgreement();
    }

    private void loadAgreement() {
        // Runs before every request, including each retry from a tap on the status view.
        statusView.showLoadingProgressBar();
        subscriptions.add(DataApiFactory.getInstance().getServerApi().getGoodsAgreement(aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsAgreementRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        statusView.showErrorView();
                    }

                    @Override
                    public void onNext(GoodsAgreementRes res) {
                        // A response that arrives but is unsuccessful or has no data is shown like
                        // a network failure, with the tappable error view.
                        if (res == null || !res.isSuccessful() || res.data == null) {
                            statusView.showErrorView();
                            return;
                        }
                        statusView.hide();
                        // An empty title keeps whatever text the layout gives tv_title.
                        if (!TextUtils.isEmpty(res.data.title)) {
                            titleView.setText(res.data.title);
                        }
                        // The content is HTML and is rendered through Html.fromHtml; null content
                        // shows an empty text.
                        contentView.setText(res.data.content == null ? "" : Html.fromHtml(res.data.content));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // unsubscribe, unlike clear, also makes the composite cancel anything added later, which
        // suits an ending activity; it runs before super so pending results are dropped first.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}

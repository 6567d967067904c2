/*
 * Shows one message-centre message. start() passes the message id as an intent extra. onCreate
 * requests that message for the signed-in user on an IO thread, then fills the title, time and
 * body views on the main thread. A failed call, or an answer that is unsuccessful or has no data,
 * shows a toast instead.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.MessageDetailRes;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One message of the message centre: its title, time and body, as the server holds them.
 */
public class MessageDetailActivity extends BaseActivity {

    private static final String EXTRA_MSG_ID = "msg_id";

    public static void start(Context context, long msgId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        final TextView title = findViewById(R.id.tv_title);
        final TextView time = findViewById(R.id.tv_time);
        final TextView content = findViewById(R.id.tv_content);
        // When the extra is missing the id defaults to 0, and that id is still sent to the server.
        long msgId = getIntent().getLongExtra(EXTRA_MSG_ID, 0);
        compositeSubscription.add(DataApiFactory.getInstance().getMsgCenterApi()
                .getMsgDetail(UserHelper.getUserId(), UserHelper.getAuthorization(), msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors arrive here and not in onNext. The
                        // exception's message is shown as the toast text.
                        YLog.error(this, e);
                        ToastUtil.showMessage(MessageDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(MessageDetailRes res) {
                        if (!res.isSuccessful() || res.data == null) {
                            ToastUtil.showMessage(MessageDetailActivity.this, res.getMessage());
                            return;
                        }
                        title.setText(res.data.title);
                        // ctime is in seconds and is multiplied by 1000 to get the milliseconds
                        // DateFormat expects, so 1,500 seconds becomes 1,500,000 ms. The long
                        // literal keeps the product from overflowing int arithmetic.
                        time.setText(DateFormat.format("yyyy-MM-dd HH:mm", res.data.ctime * 1000L));
                        // A null body is shown as empty text, and the body's HTML tags are
                        // rendered as styled text.
                        content.setText(Html.fromHtml(res.data.body == null ? "" : res.data.body));
                    }
                }));
    }
}

/*
 * Lets the user rate and comment on a purchased item passed in as a serialized GoodsComment extra.
 * start packs the extra, and onCreate reads it, shows the item name and clamps the rating bar to a
 * minimum of 1. On Android M and later it lays the window out behind the status bar and pushes the
 * title bar below it. On submit, non-empty text and the integer grade are sent with the item and
 * order ids. A success or an empty-data failure posts an ON_COMMIT_GOODS_COMMENT event and closes
 * the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.NoPasteEditText;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import de.greenrobot.event.EventBus;

public class CommentCommitActivity extends BaseActivity {


    /**
     * This id comes from the payment library's R class, while the other bindings use the app's own
     * R.
     */
    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.text_commit)
    Button text_commit;

    @BindView(R.id.text_comment_title)
    TextView text_comment_title;

    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;

    @BindView(R.id.edit_text_comment)
    NoPasteEditText mNoPasteEditText;
    GoodsComment comment;


    /**
     * The extra key "goodsComment" must match the key read in loadComment.
     */
    public static void start(Context context, GoodsComment comment) {
        Intent intent = new Intent(context, CommentCommitActivity.class);
        intent.putExtra("goodsComment", comment);
        context.startActivity(intent);
    }


    private void loadComment() {
        // getSerializableExtra returns null when the extra is absent, and onCreate dereferences
        // comment right after, so callers must go through start.
        comment = (GoodsComment) getIntent().getSerializableExtra("goodsComment");
    }

    @Override
    protected boolean isImmersiveEnabled() {
        // Matches the API level at which onCreate applies the fullscreen layout and title bar
        // margin.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_commit_comment);
        ButterKnife.bind(this);
        loadComment();
        text_comment_title.setText(comment.goodsName);
        text_commit.setOnClickListener(commitClickListener);
        // The bar starts at 1, and the listener below pushes any lower rating back to 1.
        mRatingBar.setRating(1);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating <= 1) {
                    mRatingBar.setRating(1);
                }
            }
        });
        /**
         * 沉浸式状态
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Draws content behind the status bar and asks for dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
            // Offsets the title bar by the status bar height so it is not covered after the
            // fullscreen layout flag.
            layoutParams.topMargin = (int) getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            mTitleBar.setLayoutParams(layoutParams);
        }
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This local shadows the comment field; the request arguments below reach the field
            // through CommentCommitActivity.this.comment.
            String comment = mNoPasteEditText.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShort(CommentCommitActivity.this, "评论内容不能为空");
                return;
            }
            // The cast truncates fractional ratings: 3.5 becomes 3.
            int grade = (int) mRatingBar.getRating();

            // A second floor on top of the listener's clamp, so the server never receives a grade
            // below 1.
            if (grade < 1){
                grade = 1;
            }

            ProgressDialogUtil.show(CommentCommitActivity.this);
            CommonDataLoader.getInstance().commitGoodsComment(CommentCommitActivity.this, CommentCommitActivity.this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object data) {
                    // Other subscribers to this event can react to the new comment before this
                    // screen finishes.
                    CommonMessage message = new CommonMessage(CommonMessage.Type.ON_COMMIT_GOODS_COMMENT);
                    EventBus.getDefault().post(message);
                    ProgressDialogUtil.dismiss();
                    ToastUtils.showShort(CommentCommitActivity.this, "评论成功");
                    finish();
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    ProgressDialogUtil.dismiss();
                    // An empty-data failure is handled exactly like success: the same event, toast
                    // and finish.
                    if (failType == DataFailType.DATA_EMPTY) {
                        CommonMessage message = new CommonMessage(CommonMessage.Type.ON_COMMIT_GOODS_COMMENT);
                        EventBus.getDefault().post(message);
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showShort(CommentCommitActivity.this, "评论成功");
                        finish();
                    } else {
                        // Shows the failure's own message when it has one, otherwise a generic
                        // retry prompt.
                        ToastUtils.showShort(CommentCommitActivity.this, TextUtils.isEmpty(failType.getMessage()) ? "提交失败请重试" : failType.getMessage());
                    }
                }
            }, CommentCommitActivity.this.comment.goodsId, CommentCommitActivity.this.comment.buyOrderId, grade, comment, UserHelper.getUserPassport(CommentCommitActivity.this));
        }
    };


}

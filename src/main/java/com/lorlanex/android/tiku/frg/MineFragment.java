/*
 * Builds the "mine" page on a view binding that every other method draws into, with click rows
 * that open the user's own screens. refresh gathers the stored user and then draws the name and
 * avatar, draws the activation state from the stored permission, asks the server for that
 * permission again, and loads the unread-message count. refresh runs on each resume, on
 * pull-to-refresh and on three event-bus messages. The scan row and one event start the QR
 * scanner, and its result is parsed into a knowledge-point id that opens the knowledge page.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.bumptech.glide.Glide;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.MsgUnreadCountRes;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.activity.CaptureActivity;
import com.lorlanex.android.tiku.activity.QRSolutionKnowledgeActivity;
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.activity.SettingActivity;
import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.tiku.activity.CollectListActivity;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.databinding.FrgMineBinding;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.ui.active.ActiveActivity;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.exerciserecord.ExerciseRecordActivity;
import com.lorlanex.android.tiku.ui.material.MaterialPackageListActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.lorlanex.android.tiku.ui.report.MyReportActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.service.AppRouter;
import com.yy.android.educommon.log.YLog;
import com.zaltenex.newclass.address.UserAddressManListActivity;
import com.zaltenex.newclass.order.coupon.UserCouponListActivity;
import com.zaltenex.newclass.order.delivery.DeliveryListActivity;
import com.zaltenex.newclass.order.list.OrderGroupListActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "mine" page of the main screen: the user (or a login prompt), whether the current question
 * box is activated for the user, the unread-message count, and the rows to the user's own pages.
 * Pull-to-refresh, a resume and a user or box change show it afresh.
 */
public class MineFragment extends AppBaseFragment {

    private FrgMineBinding binding;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrgMineBinding.inflate(inflater, container, false);
        // Only loadMessageCount stops the spinner, so a pull-to-refresh ends when the unread-count
        // request completes or fails, or at once when no user is logged in.
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // The rows whose screens are in the program.
        binding.tvMyCourse.setOnClickListener(v -> MyCourseActivity.start(v.getContext()));
        binding.tvMaterial.setOnClickListener(v -> MaterialPackageListActivity.start(v.getContext()));
        binding.report.setOnClickListener(v -> MyReportActivity.start(v.getContext()));
        binding.scan.setOnClickListener(v -> startScan());
        binding.setting.setOnClickListener(v -> startActivity(new Intent(v.getContext(), SettingActivity.class)));
        binding.tvComment.setOnClickListener(v -> startActivity(new Intent(v.getContext(), MyCommentActivity.class)));
        binding.feedback.setOnClickListener(v -> ActUtils.toFeedBackAct(getActivity(), false));
        // The user is read again at click time, so a login that happened while the page was shown
        // takes effect without a refresh.
        binding.userInfo.setOnClickListener(v -> {
            if (UserHelper.getUser(v.getContext()) == null) {
                AppRouter.startLoginActivity(v.getContext());
            } else {
                UserInfoActivity.launch(v.getContext());
            }
        });
        binding.tvFavorite.setOnClickListener(v -> startActivity(new Intent(v.getContext(), CollectListActivity.class)));
        binding.tvRecord.setOnClickListener(v -> ExerciseRecordActivity.start(v.getContext()));
        binding.order.setOnClickListener(v -> OrderGroupListActivity.start(v.getContext()));
        binding.coupon.setOnClickListener(v -> UserCouponListActivity.start(v.getContext()));
        binding.address.setOnClickListener(v -> UserAddressManListActivity.start(v.getContext()));
        binding.delivery.setOnClickListener(v -> DeliveryListActivity.start(v.getContext()));
        // The activation state opens the goods that activate the current question box.
        binding.active.setOnClickListener(v -> startActivity(new Intent(v.getContext(), ActiveActivity.class)
                .putExtra("boxId", currentBoxId())));
        binding.message.setOnClickListener(v -> MessageCenterActivity.start(v.getContext()));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login, user info, activation or the message
        // center shows current data.
        refresh();
    }

    /** AppBaseFragment registers the page on the event bus. */
    public void onEventMainThread(CommonMessage message) {
        // A user header change or either box switch redraws the whole page, since activation
        // depends on both the user and the current box.
        switch (message.type) {
            case ON_FRESH_USER_HEADER:
            case ON_SWITCH_BOX:
            case ON_SWITCH_QUESTION_BOX:
                refresh();
                break;
            case ON_QR_KNOWLEDGE_RESCAN_CLICK:
                startScan();
                break;
            default:
                break;
        }
    }

    /** Opens the scanner; the decoded text comes back to {@link #onActivityResult}. */
    private void startScan() {
        // REQUEST_CODE is the code parseActivityResult matches in onActivityResult; another code
        // there would make every scan result be ignored.
        startActivityForResult(new IntentIntegrator(getActivity()).setCaptureActivity(CaptureActivity.class)
                .createScanIntent(), IntentIntegrator.REQUEST_CODE);
    }

    /** A scanned code names a knowledge point: its id, or a link with it as {@code kId}. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a request code that is not the scanner's, the result is null; a result without
        // contents, such as a cancelled scan, is also skipped.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null) {
            return;
        }
        String text = result.getContents();
        String kId = Uri.parse(text).isHierarchical() ? Uri.parse(text).getQueryParameter("kId") : null;
        long knowledgeId;
        try {
            // A link without kId falls through to parsing the whole text. That fails and ends at
            // 0, as does any non-numeric text such as "abc".
            knowledgeId = Long.parseLong(kId != null ? kId : text.trim());
        } catch (NumberFormatException e) {
            knowledgeId = 0; // the page tells that no solution was found
        }
        // Sent as a long extra under "kId", including 0 for unreadable codes.
        startActivity(new Intent(getContext(), QRSolutionKnowledgeActivity.class).putExtra("kId", knowledgeId));
    }

    private void refresh() {
        // The order matters: the stored permission is shown at once, then the server answer
        // redraws it, and the count request last ends the spinner.
        User user = UserHelper.getUser(getContext());
        showUser(user);
        showActivation(user);
        loadActivation(user);
        loadMessageCount(user);
    }

    private void showUser(User user) {
        if (user == null) {
            binding.username.setText(R.string.mine_login_prompt);
            binding.avatar.setImageResource(R.drawable.mine_ic_avatar_default);
            return;
        }
        // An empty nickname falls back to the account name.
        binding.username.setText(TextUtils.isEmpty(user.getNickName()) ? user.getName() : user.getNickName());
        // The default avatar stays visible while the face image loads or if it has none.
        Glide.with(getContext()).load(user.getFace()).placeholder(R.drawable.mine_ic_avatar_default)
                .into(binding.avatar);
    }

    /** Activated: the server's permission saved for this user and the current question box grants it. */
    private void showActivation(User user) {
        // Without a user, the activation button and both descriptions are hidden, so no box state
        // is shown to a logged-out page.
        if (user == null) {
            binding.active.setVisibility(View.GONE);
            binding.activeDesc.setVisibility(View.GONE);
            binding.unactiveDesc.setVisibility(View.GONE);
            return;
        }
        long box = currentBoxId();
        // The permission is looked up under a key built from the user id and the current box id,
        // so switching box or user reads a different entry.
        Permission permission = PermissionStorage.getInstance()
                .getPermission(StringUtils.intToString(user.getId(), box));
        // A missing entry counts as not activated; exactly one of the two descriptions is visible.
        boolean activated = permission != null && permission.isGranted();
        binding.active.setVisibility(View.VISIBLE);
        binding.active.setText(activated ? R.string.mine_active : R.string.mine_unactive);
        binding.activeDesc.setVisibility(activated ? View.VISIBLE : View.GONE);
        binding.unactiveDesc.setVisibility(activated ? View.GONE : View.VISIBLE);
    }

    /** Loads the server's permission for the current question box, as the past-papers list does. */
    private void loadActivation(User user) {
        if (user == null) {
            return;
        }
        // The box id is read at call time, and 0 is sent as "0" when no box is stored.
        CommonDataLoader.getInstance().loadPermissions(getContext(), this, String.valueOf(currentBoxId()),
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // The answer itself is ignored, and the view is redrawn from storage with
                        // the user read again. The isAdded check skips callbacks that arrive after
                        // the fragment is detached, when getContext and the views would no longer
                        // be usable.
                        if (isAdded()) {
                            showActivation(UserHelper.getUser(getContext()));
                        }
                    }

                    // On failure the previously stored state stays on screen.
                    @Override
                    public void onDataFail(DataFailType failType) {
                    }
                });
    }

    private void loadMessageCount(User user) {
        // No request will end the pull-to-refresh here, so the spinner is stopped directly and the
        // badge hidden.
        if (user == null) {
            binding.messageCount.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The request runs on the IO scheduler and its callbacks on the main thread, and it is
        // kept in the base fragment's subscriptions.
        subscriptions.add(DataApiFactory.getInstance().getMsgCenterApi()
                .getUnreadCount(user.getId(), user.getPassport())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgUnreadCountRes>() {
                    @Override
                    public void onCompleted() {
                        // The spinner stops after the count has been shown.
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the badge as it was and only stops the spinner.
                        YLog.error(this, "loadMessageCount: ", e);
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(MsgUnreadCountRes res) {
                        // An unsuccessful answer counts as 0 and hides the badge; for example,
                        // data 3 shows a visible "3".
                        int count = res.isSuccessful() ? res.data : 0;
                        binding.messageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        binding.messageCount.setText(String.valueOf(count));
                    }
                }));
    }

    private long currentBoxId() {
        String boxId = EduPrefStore.getInstance().getQuestionBoxId(getContext());
        // With no stored box the id is 0, which both the activation lookup and the activation
        // screen's "boxId" extra then use.
        return TextUtils.isEmpty(boxId) ? 0L : Long.parseLong(boxId);
    }
}

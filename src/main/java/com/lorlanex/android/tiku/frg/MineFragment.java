package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.bumptech.glide.Glide;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.MsgUnreadCountRes;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.databinding.FrgMineBinding;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.material.MaterialPackageListActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.lorlanex.android.tiku.ui.report.MyReportActivity;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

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
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // The rows whose screens are in the program.
        binding.tvMyCourse.setOnClickListener(v -> MyCourseActivity.start(v.getContext()));
        binding.tvMaterial.setOnClickListener(v -> MaterialPackageListActivity.start(v.getContext()));
        binding.report.setOnClickListener(v -> MyReportActivity.start(v.getContext()));
        binding.message.setOnClickListener(v -> MessageCenterActivity.start(v.getContext()));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** AppBaseFragment registers the page on the event bus. */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_FRESH_USER_HEADER:
            case ON_SWITCH_BOX:
            case ON_SWITCH_QUESTION_BOX:
                refresh();
                break;
            default:
                break;
        }
    }

    private void refresh() {
        User user = UserHelper.getUser(getContext());
        showUser(user);
        showActivation(user);
        loadMessageCount(user);
    }

    private void showUser(User user) {
        if (user == null) {
            binding.username.setText(R.string.mine_login_prompt);
            binding.avatar.setImageResource(R.drawable.mine_ic_avatar_default);
            return;
        }
        binding.username.setText(TextUtils.isEmpty(user.getNickName()) ? user.getName() : user.getNickName());
        Glide.with(getContext()).load(user.getFace()).placeholder(R.drawable.mine_ic_avatar_default)
                .into(binding.avatar);
    }

    /** Activated: the server's permission for this user and the current question box is saved. */
    private void showActivation(User user) {
        if (user == null) {
            binding.active.setVisibility(View.GONE);
            binding.activeDesc.setVisibility(View.GONE);
            binding.unactiveDesc.setVisibility(View.GONE);
            return;
        }
        String boxId = EduPrefStore.getInstance().getQuestionBoxId(getContext());
        long box = TextUtils.isEmpty(boxId) ? 0L : Long.parseLong(boxId);
        boolean activated = PermissionStorage.getInstance()
                .getPermission(StringUtils.intToString(user.getId(), box)) != null;
        binding.active.setVisibility(View.VISIBLE);
        binding.active.setText(activated ? R.string.mine_active : R.string.mine_unactive);
        binding.activeDesc.setVisibility(activated ? View.VISIBLE : View.GONE);
        binding.unactiveDesc.setVisibility(activated ? View.GONE : View.VISIBLE);
    }

    private void loadMessageCount(User user) {
        if (user == null) {
            binding.messageCount.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        subscriptions.add(DataApiFactory.getInstance().getMsgCenterApi()
                .getUnreadCount(user.getId(), user.getPassport())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgUnreadCountRes>() {
                    @Override
                    public void onCompleted() {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "loadMessageCount: ", e);
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(MsgUnreadCountRes res) {
                        int count = res.isSuccessful() ? res.data : 0;
                        binding.messageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        binding.messageCount.setText(String.valueOf(count));
                    }
                }));
    }
}

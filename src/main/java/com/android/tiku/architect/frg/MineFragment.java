/*
 * Shows the account page: a header whose avatar, name and hint depend on whether a user exists and
 * on the permission held for the current question box, a label naming the selected box, and rows
 * that open other screens. loadCourseData fills permission from a server response, and a
 * box-switch EventBus message can also set it. updateLoginState turns the stored user and
 * permission into state (1, 2 or 3), which updateHeaderView and onClick then read. Views are bound
 * in onCreateView and unbound in h(); the methods with view null checks return early after that.
 */
package com.android.tiku.architect.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.activity.UserExamListActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.model.QuestionBoxCourseList;
import com.android.tiku.architect.model.ResponseModel;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.ApiObserver;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.health.R;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_user_desc)
    TextView mTvUserDesc;
    @Bind(R.id.rlyt_click_to_login)
    RelativeLayout mRlytLogin;
    @Bind(R.id.rlyt_my_orders)
    RelativeLayout mRlytMyOrders;
    @Bind(R.id.rlyt_my_switch)
    RelativeLayout mRlytMySwitch;
    @Bind(R.id.tv_switch_desc)
    TextView mTvSwitchDesc;
    @Bind(R.id.rlyt_my_feedback)
    RelativeLayout mRlytMyFeedback;
    @Bind(R.id.rlyt_my_msg)
    RelativeLayout mRlytMyMsg;
    @Bind(R.id.rlyt_my_setting)
    RelativeLayout mRlytMySetting;
    @Bind(R.id.tv_problem)
    TextView mTvProblem;
    @Bind(R.id.tv_favorite)
    TextView mTvFavorite;
    @Bind(R.id.tv_record)
    TextView mTvRecord;
    @Bind(R.id.tv_scan)
    TextView mTvScan;
    @Bind(R.id.tv_papers)
    TextView mTvPapers;
    @Bind(R.id.iv_active_sign)
    ImageView mIvActiveSign;

    /**
     * 页面状态, 当前的学员状态
     */
    int state;               // 1.未登录, 2.未激活, 3.已激活
    /**
     * 该用户拥有的权限
     */
    int permission;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Inflates frg_mine without attaching it to container, binds the fields, and only then
     * registers listeners, since the fields stay null until ButterKnife.bind fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = LayoutInflater.from(k()).inflate(R.layout.frg_mine, container, false);
        ButterKnife.bind(this, contentView);
        setClickListeners();
        return contentView;
    }

    /**
     * Routes taps on twelve views to onClick; the avatar, name, description and switch label are
     * not registered here.
     */
    private void setClickListeners() {
        mRlytLogin.setOnClickListener(this);
        mRlytMyOrders.setOnClickListener(this);
        mRlytMySwitch.setOnClickListener(this);
        mRlytMyFeedback.setOnClickListener(this);
        mRlytMyMsg.setOnClickListener(this);
        mRlytMySetting.setOnClickListener(this);
        mTvProblem.setOnClickListener(this);
        mTvFavorite.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mTvPapers.setOnClickListener(this);
        mIvActiveSign.setOnClickListener(this);
    }

    /**
     * Starts the permission request after the base class's own handling.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        loadCourseData();
    }

    /**
     * Unbinding nulls every view field, so later handlers rely on the null checks in
     * showSelectedBox and updateHeaderView; destroyed is set after that.
     */
    @Override
    public void h() {
        super.h();
        ButterKnife.unbind(this);
        destroyed = true;
    }

    boolean destroyed;
    /**
     * EventBus calls methods with this name on the main thread for posted PayMessage objects while
     * this object is registered. Both payment success types run loadCourseData again so permission
     * is fetched anew after a payment; every other type is ignored.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case PAY_SUCCESS :
            case WX_PAY_SUCCESS :
                loadCourseData();
                break ;
            default :
                break ;
        }
    }

    /**
     * Handles the box-switch message, whose questionBoxes entry is cast unchecked to a list of
     * QuestionBox.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case ON_SWITCH_BOX :
                List<QuestionBox> boxes = (List<QuestionBox>) msg.get("questionBoxes");
                showSelectedBox(boxes);
                // permission takes the value of the last box flagged selected; if none is flagged,
                // it keeps its previous value.
                for (QuestionBox box : boxes) {
                    if (box.getIsSelected()) {
                        permission = box.getPermission();
                    }
                }
                // state must be recomputed before the header is redrawn, because updateHeaderView
                // decides only from state.
                updateLoginState();
                updateHeaderView();
                break ;
            default :
                break ;
        }
    }

    /**
     * With one element, that element's name is shown even if it is not flagged selected. Otherwise
     * the first flagged box wins, with the first element as the fallback. For [A, B selected, C
     * selected] the label shows B; with none flagged it shows A.
     */
    private void showSelectedBox(List<QuestionBox> questionBoxes) {
        if (questionBoxes == null || questionBoxes.size() <= 0) return;
        // The label is null once h() has unbound the views.
        if (mTvSwitchDesc == null) return;
        if (questionBoxes.size() == 1) {
            mTvSwitchDesc.setText(questionBoxes.get(0).getName());
        } else {
            QuestionBox selectedBox = null;
            for (QuestionBox box : questionBoxes) {
                if (box.getIsSelected()) {
                    selectedBox = box;
                    break;
                }
            }
            if (selectedBox == null) {
                selectedBox = questionBoxes.get(0);
            }
            mTvSwitchDesc.setText(selectedBox.getName());
        }
    }

    /**
     * The stored id string is wrapped in parentheses and appended to an in clause, so it enters
     * the query exactly as stored. The matching boxes then go through the same selection rules
     * used for the switch message.
     */
    private void loadSelectedBoxName() {
        String questionIds = EduPrefStore.getInstance().getQuestionIds(k());
        String selection = "(" + questionIds + ")";
        List<QuestionBox> questionBoxes = QuestionBoxStorage.getInstance().query("where _id in " + selection);
        showSelectedBox(questionBoxes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // state is refreshed first so the choice uses the current user and permission. State 1
            // opens login, state 2 opens activation and records a tracking event, and state 3 does
            // nothing.
            case R.id.rlyt_click_to_login :
                updateLoginState();
                if (state == 1) { // 未登录
                    ActUtils.toLoginAct(l(), false);
                } else if (2 == state) { //未激活
                    ActUtils.toActivateAct(l(), false);
                    GlobalUtils.trackEvent(k(), "POP_BUY_Activate");
                }
                break;

            case R.id.tv_problem :
                ActUtils.toProblemAct(l(), false);
                break;

            case R.id.tv_favorite :
                ActUtils.toFavoriteAct(l(), false);
                break;

            case R.id.tv_record :
                ActUtils.toRecordAct(l(), false);
                break;

            case R.id.tv_scan:
                ActUtils.toScanAct((Context) l(), false);
                break;

            case R.id.tv_papers:
                UserExamListActivity.start(l());
                break;

            // Any state other than 1 opens the orders page in the web screen, with the user's
            // token appended to its query string.
            case R.id.rlyt_my_orders :
                updateLoginState();
                if (state == 1) { //未登录, 跳转到登录页面
                    ActUtils.toLoginAct(l(), false);
                } else { //跳转到订单页面
                    ActUtils.toWebAct(l(), -1,
                            "https://mapp.example/qbox/android/order/index?zaltenex_token=" + UserHelper.getToken(l()), false);
                }
                break;

            // Changes no box here; it only posts START_RESELECT_BOX on the default EventBus for
            // another subscriber to handle.
            case R.id.rlyt_my_switch :
                CommonMessage csmsg = new CommonMessage(CommonMessage.Type.START_RESELECT_BOX);
                EventBus.getDefault().post(csmsg);
                break;

            case R.id.rlyt_my_feedback :
                ActUtils.toFeedbackAct(l(), false);
                break;

            case R.id.rlyt_my_msg :
                ActUtils.toMessageAct(l(), false);
                break;

            case R.id.rlyt_my_setting :
                ActUtils.toSettingAct(l(), false);
                break;

            default:
                break;
        }
    }

    /**
     * 更新页面Header的视图
     */
    final void updateHeaderView() {
        // Works only from state, which callers set with updateLoginState first. The initial value
        // 0 matches no case and leaves the header as inflated. The user is read before the avatar
        // null check, which returns early once the views are unbound.
        final User user = UserHelper.getUser(k());
        if (mCivAvatar == null) return;
        switch (state) {
            case 1:   // 未登录
                mCivAvatar.setImageResource(R.mipmap.mine_default_avatar);
                mIvActiveSign.setVisibility(View.GONE);
                mTvUserName.setText("点击登录");
                mTvUserDesc.setText("登陆后可以保存你的做题记录哦~");
                break;
            case 2:
            {   // 已登录, 未激活
                // The avatar address is a fixed host followed by the user's Face value, and
                // Picasso loads it asynchronously into the avatar view.
                final String avatar_url = "http://uc.example" + user.Face;
                Picasso.with(k()).load(avatar_url).into(mCivAvatar);
                mIvActiveSign.setVisibility(View.VISIBLE);
                mIvActiveSign.setImageResource(R.mipmap.mine_not_activate_pic);
                mTvUserName.setText(user.Name);
                mTvUserDesc.setText("您还未激活此题库，点击激活~");
            }
            break;
            // Same as state 2 except for the sign image and the hint text.
            case 3:
            {   //已登录, 已激活
                final String avatar_url = "http://uc.example" + user.Face;
                Picasso.with(k()).load(avatar_url).into(mCivAvatar);
                mIvActiveSign.setVisibility(View.VISIBLE);
                mIvActiveSign.setImageResource(R.mipmap.mine_activate_pic);
                mTvUserName.setText(user.Name);
                mTvUserDesc.setText("据说每天坚持打卡做题的人都有惊喜哦~");
            }
            break;
            default :
                break;
        }
    }

    /**
     * 更新登录状态
     */
    final void updateLoginState() {
        // A missing user gives 1. With a user, permission 0 or 1 gives 3 and permission 2 gives 2.
        // Any other permission leaves state as it was, so with state 1 from an earlier call and
        // permission 5, state stays 1.
        final User user = UserHelper.getUser(k());
        if (user == null) {
            state = 1;
        } else {
            if (permission == 1 || permission == 0) {
                state = 3;
            } else if (permission == 2) {
                state = 2;
            }
        }
    }

    @Override
    public void s() {
        // Refreshes the switch label from the stored ids and the local box table on every call.
        super.s();
        loadSelectedBoxName();
    }

//加载这个页面所需的用户题库权限数据
    private void loadCourseData() {
        // A user id of 0 sets permission to 0 and sends no request; in updateLoginState,
        // permission 0 maps to state 3 whenever a user is present.
        int userId = UserHelper.getUserId(k());
        if (userId == 0) {
            permission = 0;
            return;
        }
        // Joins every stored box id with commas: ids 4 and 9 give 4,9, and the trailing comma is
        // removed before sending. With no stored boxes nothing is sent and permission keeps its
        // value.
        final List<QuestionBox> questionBoxes = QuestionBoxStorage.getInstance().loadAll();
        final StringBuilder box_ids = new StringBuilder();
        for (QuestionBox box : questionBoxes) {
            box_ids.append(box.getId()).append(",");
        }
        // 去掉最后一个','
        if (box_ids.length() != 0) {
            box_ids.deleteCharAt(box_ids.length() - 1);
            final Map<String, String> params = new HashMap<>();
            final User user = UserHelper.getUser(k());
            params.put("token", user.Passport);
            params.put("box_ids", box_ids.toString());
            // The callback only sets permission, from the course whose BoxID equals curBoxId of
            // the user read before the request. With no match permission is unchanged. It does not
            // refresh state or the header; the new value shows at the next updateLoginState and
            // updateHeaderView.
            CourseDataLoader.getInstance().loadCourses(k(), this, new ApiObserver<ResponseModel<QuestionBoxCourseList>>(k()) {
                        @Override
                        protected void onApiSuccess(ResponseModel<QuestionBoxCourseList> data) {
                            List<QuestionBoxCourseList.ApiCourse> courses = data.Data.Courses;
                            for (QuestionBoxCourseList.ApiCourse apiCourse : courses) {
                                if (apiCourse.BoxID == user.curBoxId) {
                                    permission = apiCourse.Permission;
                                    return;
                                }
                            }
                        }
                    }, params);
        }
    }
}

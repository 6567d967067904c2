/*
 * Shows the signed-in user's profile as a list of rows and lets the user edit each field. onCreate
 * binds the rows, attaches a presenter and asks for two things: a data dictionary of choices,
 * without showing errors, and the user's profile, which bindUserInfo stores in userInfo and shows.
 * Clicks go through onClick: some rows open other screens whose results return through
 * onActivityResult, and others go through handleItemUpdate, which opens a picker filled from the
 * dictionary or, if the dictionary is not loaded yet, fetches it and resumes through
 * pendingUpdateType. Each edit is sent by updateUserInfo; on success the value is patched into
 * userInfo and the completion bar is recounted while the profile is still incomplete.
 */
package com.lorlanex.android.account.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zaltenex.newclass.message.LogicMessage;
import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.UserInfoDicItemBean;
import com.lorlanex.android.account.entity.UserInfoDicListBean;
import com.lorlanex.android.account.entity.UserInfoResBean;
import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.presenter.UserInfoContract;
import com.lorlanex.android.account.presenter.UserInfoPresenter;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.ui.changehead.ChooseUserHeaderActivity;
import com.lorlanex.android.account.ui.changenick.ChangeUserNickNameOrEmailActivity;
import com.lorlanex.android.account.ui.letter.ChooseOccupationActivity;
import com.lorlanex.android.account.ui.widget.SimpleSegment;
import com.lorlanex.android.account.ui.widget.SimpleSegmentedBarView;
import com.lorlanex.android.account.ui.widget.UserInfoItemLayout;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.model.ListItemBean;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.CommonBottomListDialog;
import com.lorlanex.android.platform.widgets.wheelview.WheelViewSelectDataDialog;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the presenter's view: the presenter calls back the onGet* and onUpDate* methods, and
 * EventBus delivers LogicMessage to onEvent between register in onCreate and unregister in
 * onDestroy.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoContract.View {

    /**
     * Row views, all bound in onCreate, so they are non-null after setContentView; their right
     * text is both what is shown and the current value read back when a picker opens.
     */
    UserInfoItemLayout avatarItem;
    UserInfoItemLayout nicknameItem;
    UserInfoItemLayout sexItem;
    UserInfoItemLayout birthdayItem;


    UserInfoItemLayout applyPlaceItem;
    UserInfoItemLayout educationItem;
    UserInfoItemLayout graduationYearItem;
    UserInfoItemLayout emailItem;
    UserInfoItemLayout examIntentionItem;
    UserInfoItemLayout professionalItem;

    UserInfoItemLayout positionItem;
    UserInfoItemLayout industryItem;
    UserInfoItemLayout employmentYearItem;

    /**
     * Attached in onCreate and detached in onDestroy; loadUserAgentDicList and updateUserInfo
     * check it for null and do nothing without it.
     */
    UserInfoPresenter presenter;
    /**
     * Built on the first showGenderDialog call and reused after that, so its click listener is set
     * only once.
     */
    CommonBottomListDialog genderDialog;
    /**
     * Replaced on every showBirthdayPicker call; the custom confirm and cancel buttons read this
     * field, so they act on the picker that was built last.
     */
    TimePickerView timePicker;
    /**
     * Stays null until a dictionary request succeeds with a non-null body; handleItemUpdate takes
     * null to mean "not loaded" and fetches it.
     */
    private UserInfoDicListBean.UserAgentDicMapBean userAgentDicMap; // 数据字典
    /**
     * Set by each handleItemUpdate call and overwritten by the next one, so a dictionary reply
     * with update=true reopens the item that was clicked last.
     */
    private UserInfoUpdateType pendingUpdateType;

    private TextView tipsTextView;
    private SimpleSegmentedBarView segmentBar;
    /**
     * Written only by refreshInfoTips; callers refresh with a toast only while this is true, so
     * the completion toast can appear only on the change from incomplete to complete.
     */
    private boolean infoIncomplete; // 是否资料不全（需显示分段进度条）
    /**
     * Null until bindUserInfo runs; later edits are written into it so the completion count
     * reflects local changes without fetching the profile again.
     */
    private UserInfoResBean userInfo; // 缓存用户信息

    /**
     * 设置分段进度条（N段，已完成的在前部显示protectedColor，其余为grayColor）
     *
     * @param completed 已完成的段数
     */
    private void setSegmentProgress(int completed) {
        // Builds one segment for each required field; index i gets false as its last argument when
        // i < completed and true otherwise. If REQUIRED_COUNT were 5 and completed 2, segments 0
        // and 1 get false and 2 to 4 get true, and a count at or above the total makes every one
        // false.
        int protectedColor = Color.parseColor("#F96F6F");
        int grayColor = Color.parseColor("#E5E5E5");
        ArrayList<SimpleSegment> segs = new ArrayList<>();
        for (int i = 0; i < com.lorlanex.android.account.entity.UserInfoResBean.REQUIRED_COUNT; i++) {
            boolean gray = i >= completed;
            segs.add(gray ? new SimpleSegment(protectedColor, grayColor, true)
                    : new SimpleSegment(protectedColor, grayColor, false));
        }
        segmentBar.setSegments(segs);
    }

    /**
     * 获取当前考试/职业意向所属分类名称（无则返回null）
     */
    private String getExamCategoryName() {
        // Any exception from the lookup ends up here, including the NumberFormatException that
        // Integer.parseInt throws for a null or non-numeric id; it is printed and the method
        // returns null, so callers show an empty row.
        try {
            String thirdId = ServiceFactory.getAppService().getIntentIdString(this);
            return ServiceFactory.getAppService().getCategoryName(Integer.parseInt(thirdId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否为主应用包名（否则不展示分段进度条/完成提示）
     */
    private boolean isMainApp() {
        // Compares the running package name with one fixed name; refreshInfoTips uses it to leave
        // the bar and tips alone in any other package.
        return "com.zaltenex.newclass".equals(getPackageName());
    }


    /**
     * Opens a year, month and day picker preset to the date in the birthday row; any exception
     * inside, such as a non-numeric date part, is logged and no picker is shown.
     */
    private void showBirthdayPicker() {

        try {
            Calendar selectedDate = Calendar.getInstance();

            // The row text is expected as year-month-day split on "-"; with fewer than three parts
            // the picker starts at today.
            if (!TextUtils.isEmpty(birthdayItem.getRightText())) {
                String[] split = birthdayItem.getRightText().split("-");

                if (split != null && split.length >= 3) {
                    String year = split[0];
                    String month = split[1];
                    String day = split[2];

                    //去掉月份和日期的前导0
                    if (month.startsWith("0") && month.length() > 1) {

                        month = month.substring(1);

                    }

                    if (day.startsWith("0") && day.length() > 1) {

                        day = day.substring(1);

                    }

                    // Calendar months are zero-based, so "1995-07-03" becomes year 1995, month
                    // index 6 and day 3 after the zeros are stripped.
                    selectedDate.set(Calendar.YEAR, Integer.parseInt(year));
                    selectedDate.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    selectedDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));

                    Log.e("TAG", "UserInfoActivity showCustomTimePicker:" + year +
                            " month=" + month + " day=" + day);
                }

            }

            //当前时间
            Calendar currentDate = Calendar.getInstance();

            //配置年的最大跨度
            Calendar startDate = Calendar.getInstance();
            // The earliest selectable date is January 1 a hundred years before the current year,
            // and the latest is now (currentDate).
            startDate.set(startDate.get(Calendar.YEAR) - 100, 0, 1);

            //配置回调参数
            OnTimeSelectListener selectListener = new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // Reformats the picked date as year-month-day, the same form
                    // showBirthdayPicker parses, so reopening the picker presets the new date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    String showDate = format.format(date);
                    // The row shows the new date at once; the cached userInfo changes only after
                    // onUpDateUserInfoSuccess.
                    birthdayItem.setRightText(showDate);

                    updateUserInfo(showDate, UserInfoUpdateType.ON_UPDATE_BIRTHDAY);

                    Log.e("TAG", "UserInfoActivity onTimeSelect:" + showDate);
                }
            };

            TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, selectListener);

            //配置参数
            //设置日期
            timePickerBuilder.setDate(selectedDate)
                    //设置日期范围
                    .setRangDate(startDate, currentDate)
                    //设置颜色
                    .setDividerColor(Color.parseColor("#24A0FF"))
                    //自定义布局
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The custom layout replaces the library's own buttons, so confirm
                            // must call returnData itself, which fires onTimeSelect, before it
                            // dismisses.
                            TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
                            TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

                            tv_sure.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View view) {
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View view) {
                                    timePicker.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                        }
                    })
                    //要精确到的单位
                    .setType(new boolean[]{true, true, true, false, false, false})
                    //自定义单位
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    //设置各列文字的偏移
                    .setTextXOffset(0, 0, 0, 40, 0, -40)
                    .isCenterLabel(false);
            timePicker = timePickerBuilder.build();

            //展示
            timePicker.show();
        } catch (Exception e) {
            YLog.error("this", "showCustomTimePicker exception", e);
        }

    }

    /**
     * Selecting the gender already shown only closes the dialog; otherwise the row is updated and
     * "男" is sent as "1" and anything else as "2", a string that onUpDateUserInfoSuccess parses
     * back into userInfo.sex.
     */
    protected void showGenderDialog() {
        if (genderDialog == null) {
            ArrayList<ListItemBean> objectList = new ArrayList<>();
            objectList.add(new ListItemBean("男"));
            objectList.add(new ListItemBean("女"));

            genderDialog = new CommonBottomListDialog(this);
            genderDialog.setItems(objectList);
            genderDialog.setOnItemClickListener(new CommonBottomListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(ListItemBean item, int position) {

                    if (!item.getName().equals(sexItem.getRightText())) {
                        sexItem.setRightText(item.getName());

                        if (item.getName().equals("男")) {
                            updateUserInfo(String.valueOf(1), UserInfoUpdateType.ON_UPDATE_SEX);
                        } else {
                            updateUserInfo(String.valueOf(2), UserInfoUpdateType.ON_UPDATE_SEX);
                        }

                    }
                    genderDialog.dismiss();

                }
            });
        }
        genderDialog.show();

    }

    public static void launch(Context context) {
        // Callers start this screen through the router rather than by building an Intent
        // themselves.
        AppRouter.startUserInfoActivity(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; selectName falls back to "" only when data is null, and
        // getStringExtra returns null if the extra is absent.
        if (resultCode == RESULT_OK) {
            String selectName = "";

            if (data != null) {
                selectName = data.getStringExtra("extra_select_name");
            }
            Log.e("TAG", "UserInfoActivity onActivityResult selectName:" + selectName);
            switch (requestCode) {
                // For codes 2, 1 and 6 nothing is sent to the server here; the row and the cache
                // are reloaded from UserStore, and the progress is recounted only while it is
                // incomplete.
                case 2: // 头像
                    if (avatarItem != null) {
                        avatarItem.loadAvatar();
                    }
                    if (userInfo != null) {
                        userInfo.faceUrl = UserStore.getInstance().getUser().getFace();
                    }
                    if (infoIncomplete) refreshInfoTips(true);
                    break;
                case 1: // 昵称
                    if (nicknameItem != null) {
                        nicknameItem.setRightText(UserStore.getInstance().getUser().getNickName());
                    }
                    if (userInfo != null) {
                        userInfo.nickName = UserStore.getInstance().getUser().getNickName();
                    }
                    if (infoIncomplete) refreshInfoTips(true);
                    break;
                case 6: // 邮箱
                    if (emailItem != null) {
                        emailItem.setRightText(UserStore.getInstance().getUser().getEmail());
                    }
                    if (userInfo != null) {
                        userInfo.email = UserStore.getInstance().getUser().getEmail();
                    }
                    if (infoIncomplete) refreshInfoTips(true);
                    break;
                // For codes 4, 5 and 3 the picked name is shown and sent through updateUserInfo;
                // the progress for these is recounted later in onUpDateUserInfoSuccess.
                case 4: // 专业
                    if (professionalItem != null) {
                        professionalItem.setRightText(selectName);
                    }
                    updateUserInfo(selectName, UserInfoUpdateType.ON_UPDATE_PROFESSIONAL);
                    break;
                case 5: // 岗位
                    if (positionItem != null) {
                        positionItem.setRightText(selectName);
                    }
                    updateUserInfo(selectName, UserInfoUpdateType.ON_UPDATE_POSITION);
                    break;
                case 3: // 行业
                    if (industryItem != null) {
                        industryItem.setRightText(selectName);
                    }
                    updateUserInfo(selectName, UserInfoUpdateType.ON_UPDATE_INDUSTRY);
                    break;
                default:
                    break;

            }
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Avatar, nickname, email and exam intention open other screens, sex and birthday open
        // local pickers, and the remaining rows go through handleItemUpdate; click tracking runs
        // for every id, matched or not.
        int i = v.getId();
        if (i == R.id.layout_avatar) { // 个人头像
            StatAgent.onEvent(getApplicationContext(), "My_UserInfo_clickPersonalPhoto");
            ChooseUserHeaderActivity.start(this);

        } else if (i == R.id.layout_nickname) { // 用户昵称
            StatAgent.onEvent(getApplicationContext(), "My_UserInfo_clickNickname");
            ChangeUserNickNameOrEmailActivity.start(this, true);

        } else if (i == R.id.layout_sex) { // 性别
            showGenderDialog();

        } else if (i == R.id.layout_birthday) { // 生日
            showBirthdayPicker();

        } else if (i == R.id.layout_email) { // 邮箱
            ChangeUserNickNameOrEmailActivity.start(this, false);

        } else if (i == R.id.layout_exam_intention) { // 考试意向
            AppRouter.startChooseExamIntention(this);

        } else if (i == R.id.layout_applyplace) { // 报考城市
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_APPLYPLACE);

        } else if (i == R.id.layout_education) { // 学历
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_EDUCATION);

        } else if (i == R.id.layout_graduation_year) { // 毕业时间
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR);

        } else if (i == R.id.layout_industry) { // 所属行业
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_INDUSTRY);

        } else if (i == R.id.layout_prefessional) { // 专业
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_PROFESSIONAL);

        } else if (i == R.id.layout_employment_year) { // 从业年份
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR);

        } else if (i == R.id.layout_position) { // 所在岗位
            handleItemUpdate(UserInfoUpdateType.ON_UPDATE_POSITION);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound before the presenter starts its requests, so its callbacks always
        // find the rows set.
        setContentView(R.layout.account_activity_user_info);

        // 绑定视图：顶部进度与提示
        this.segmentBar = (SimpleSegmentedBarView) findViewById(R.id.simple_bar_view);
        this.tipsTextView = (TextView) findViewById(R.id.tv_tips);

        // 绑定资料项
        this.avatarItem = (UserInfoItemLayout) findViewById(R.id.layout_avatar);
        this.nicknameItem = (UserInfoItemLayout) findViewById(R.id.layout_nickname);
        this.sexItem = (UserInfoItemLayout) findViewById(R.id.layout_sex);
        this.birthdayItem = (UserInfoItemLayout) findViewById(R.id.layout_birthday);
        this.emailItem = (UserInfoItemLayout) findViewById(R.id.layout_email);
        this.examIntentionItem = (UserInfoItemLayout) findViewById(R.id.layout_exam_intention);
        this.applyPlaceItem = (UserInfoItemLayout) findViewById(R.id.layout_applyplace);
        this.educationItem = (UserInfoItemLayout) findViewById(R.id.layout_education);
        this.professionalItem = (UserInfoItemLayout) findViewById(R.id.layout_prefessional);
        this.graduationYearItem = (UserInfoItemLayout) findViewById(R.id.layout_graduation_year);
        this.industryItem = (UserInfoItemLayout) findViewById(R.id.layout_industry);
        this.employmentYearItem = (UserInfoItemLayout) findViewById(R.id.layout_employment_year);
        this.positionItem = (UserInfoItemLayout) findViewById(R.id.layout_position);


        // 绑定点击
        this.avatarItem.setOnClickListener(this);
        this.nicknameItem.setOnClickListener(this);
        this.sexItem.setOnClickListener(this);
        this.birthdayItem.setOnClickListener(this);
        this.emailItem.setOnClickListener(this);
        this.examIntentionItem.setOnClickListener(this);
        this.applyPlaceItem.setOnClickListener(this);
        this.educationItem.setOnClickListener(this);
        this.professionalItem.setOnClickListener(this);
        this.graduationYearItem.setOnClickListener(this);
        this.industryItem.setOnClickListener(this);
        this.employmentYearItem.setOnClickListener(this);
        this.positionItem.setOnClickListener(this);
        // The resource string is formatted with this text and then parsed as HTML, so the string
        // may hold markup around the placeholder.
        String emphasisText = "+25积分";
        TextView tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setText(Html.fromHtml(getString(R.string.user_info_tips, emphasisText)));
        EventBus.getDefault().register(this);

        presenter = new UserInfoPresenter();
        // The presenter must be attached before loadUserAgentDicList, which does nothing while
        // presenter is null and would leave the dictionary unloaded.
        presenter.onAttach(this);
        // 优先尝试拉取数据字典，缓存入口数据供弹框选择与提交
        loadUserAgentDicList(false);
        // The last argument is passed to the presenter as 0; the profile arrives later through
        // onGetUserInfoSuccess or onGetUserInfoFailed.
        presenter.getUserInfo(UserStore.getInstance().getUser().getPassport(),
                UserStore.getInstance().getUser().getId(), 0
        );

        // The avatar and nickname are filled from the local UserStore at once, before the server
        // profile arrives, and are set again in bindUserInfo.
        this.avatarItem.loadAvatar();
        this.nicknameItem.setRightText(UserStore.getInstance().getUser().getNickName());
        isMainApp();
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter and unregistering from EventBus keep late replies and events
        // from reaching a destroyed screen.
        super.onDestroy();

        if (presenter != null) {
            presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its method name for each LogicMessage posted while the screen is
     * registered; only a category change is handled.
     */
    public void onEvent(LogicMessage logicMessage) {
        switch (logicMessage.type) {
            case ON_CHANGE_SECOND_CATEGORY_ID:
                // The category name is looked up again and stored in the cache, so the completion
                // count sees the new exam intention.
                examIntentionItem.setRightText(getExamCategoryName());
                // 考试意向变化后刷新缓存与进度
                if (userInfo != null) {
                    userInfo.examIntentionString = getExamCategoryName();
                    if (infoIncomplete)
                        refreshInfoTips(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetUserAgentDicListFailed(Throwable error, boolean update) {
        // Errors are shown to the user only for fetches started by a click (update=true); the
        // startup fetch fails silently, but both are logged.
        if (update) {
            if (error instanceof HqException) {
                ToastUtil.showMessage(this, ((HqException) error).getMessage());
            } else {
                ToastUtil.showMessage(this, "获取数据失败，请重试");
            }
        }

        YLog.error(this, "onGetUserAgentDicListFailed", error);
    }

    @Override
    public void onGetUserAgentDicListSuccess(UserInfoDicListBean userInfoDicListBean, boolean update) {

        Log.e("TAG", "UserInfoActivity onGetUserAgentDicListSuccess:");

        // A null body keeps the previous dictionary and resumes nothing.
        if (userInfoDicListBean == null)
            return;

        userAgentDicMap = userInfoDicListBean.getUserAgentDicMap();

        // 需要拉取数据字典后弹窗的场景，在数据返回后继续执行
        if (update && pendingUpdateType != null && userAgentDicMap != null) {
            handleItemUpdate(pendingUpdateType);
        }
    }

    @Override
    public void onGetUserInfoFailed(Throwable error) {
        // Fetching the profile is not retried; the rows keep the local values set in onCreate and
        // userInfo stays null, which also keeps refreshInfoTips from doing anything.
        if (error instanceof HqException) {
            ToastUtil.showMessage(this, ((HqException) error).getMessage());
        } else {
            ToastUtil.showMessage(this, "获取用户信息失败，请重试");
        }

        YLog.error(this, "onGetUserInfoFailed", error);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoResBean data) {
        Log.e("TAG", "UserInfoActivity onGetUserInfoSuccess:");
        bindUserInfo(data);
    }

    /**
     * 拉取数据字典
     */
    private void loadUserAgentDicList(boolean update) {
        // Asks for dictionary ids 1 to 8 in one request; the update flag goes to the presenter and
        // comes back in the matching callback.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
        if (presenter != null) {
            presenter.getUserAgentDicList(ids, update);
        }
    }

    /**
     * Opens a wheel picker over the dictionary list for education, apply place, graduation year or
     * employment year; a null or empty list returns without showing anything.
     */
    private void showSelectDialog(UserInfoUpdateType updateType, String currentVaule) {
        ArrayList<UserInfoDicItemBean> dicList = getDicList(updateType);
        if (dicList == null || dicList.size() == 0) {
            return;
        }

        WheelViewSelectDataDialog<UserInfoDicItemBean> wheelViewSelectDataDialog = new WheelViewSelectDataDialog<>(this, dicList);
        wheelViewSelectDataDialog.setCyclic(false);

        if (!TextUtils.isEmpty(currentVaule)) {

            UserInfoDicItemBean currentItemBean = new UserInfoDicItemBean();
            currentItemBean.setDicName(currentVaule);

            // indexOf depends on UserInfoDicItemBean.equals matching a probe that has only its
            // name set; with no match the dialog keeps its default position.
            int index = dicList.indexOf(currentItemBean);
            Log.e("TAG", "UserInfoActivity showSelectDialog:" + index +
                    " currentVaule=" + currentVaule);
            if (index != -1) {
                wheelViewSelectDataDialog.setSelectedIndex(index);
            }
        } else {
            // 如果没有已填写内容, 则根据以下条件设置默认选项
            UserInfoDicItemBean dicItemBean = new UserInfoDicItemBean();
            // With no current value, a default is preset: education "本科", apply place "北京市", and
            // for the two year fields the current year followed by "年", matched against the list
            // in the same way.
            if (UserInfoUpdateType.ON_UPDATE_EDUCATION == updateType) {

                dicItemBean.setDicName("本科");

            } else if (UserInfoUpdateType.ON_UPDATE_APPLYPLACE == updateType) {

                dicItemBean.setDicName("北京市");

            } else if (UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR == updateType ||
                    UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR == updateType) {

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                dicItemBean.setDicName(year + "年");
            }

            int index = dicList.indexOf(dicItemBean);
            if (index != -1) {
                wheelViewSelectDataDialog.setSelectedIndex(index);
            }
        }

        final ArrayList<UserInfoDicItemBean> dicList2 = dicList;
        wheelViewSelectDataDialog.setOnSelecteDataListener(new WheelViewSelectDataDialog.OnSelecteDataListener() {
            @Override
            public void onSelectDataIndex(int index) {

                // The index refers to the list passed to the dialog, so dicList2 is the same list
                // used to build it; only the four wheel types write back, and any other type does
                // nothing.
                UserInfoDicItemBean userInfoProfessionalBeanadvertValue = dicList2.get(index);
                String displayValue = userInfoProfessionalBeanadvertValue.getDicName();
                if (UserInfoUpdateType.ON_UPDATE_EDUCATION == updateType) {

                    educationItem.setRightText(displayValue);
                    updateUserInfo(displayValue, UserInfoUpdateType.ON_UPDATE_EDUCATION);

                } else if (UserInfoUpdateType.ON_UPDATE_APPLYPLACE == updateType) {

                    applyPlaceItem.setRightText(displayValue);
                    updateUserInfo(displayValue, UserInfoUpdateType.ON_UPDATE_APPLYPLACE);

                } else if (UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR == updateType) {

                    graduationYearItem.setRightText(displayValue);
                    updateUserInfo(displayValue, UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR);
                } else if (UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR == updateType) {

                    employmentYearItem.setRightText(displayValue);
                    updateUserInfo(displayValue, UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR);
                }
            }

        });
        wheelViewSelectDataDialog.show();


    }

    /**
     * 点击条目的统一处理逻辑
     * - 如未拉取到字典，则标记待办事项后拉取字典
     * - 如已拉取，则直接按字段类型打开对应弹框
     */
    private void handleItemUpdate(UserInfoUpdateType updateType) {
        // Stored before the dictionary check so that onGetUserAgentDicListSuccess can reopen this
        // item once the data arrives.
        pendingUpdateType = updateType;

        if (userAgentDicMap == null) {
            loadUserAgentDicList(true);
            return;
        }

        // The four wheel fields preset from their row's current text; industry, professional and
        // position open the occupation screen with the matching dictionary list, and its result
        // returns through onActivityResult.
        if (updateType == UserInfoUpdateType.ON_UPDATE_APPLYPLACE) {
            showSelectDialog(updateType, applyPlaceItem.getRightText());
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_EDUCATION) {
            showSelectDialog(updateType, educationItem.getRightText());
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR) {
            showSelectDialog(updateType, graduationYearItem.getRightText());
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR) {
            showSelectDialog(updateType, employmentYearItem.getRightText());
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_INDUSTRY) {
            ChooseOccupationActivity.start(this, "5", userAgentDicMap != null ? userAgentDicMap.getInDustryList() : null);
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_PROFESSIONAL) {
            ChooseOccupationActivity.start(this, "4", userAgentDicMap != null ? userAgentDicMap.getProfessionalList() : null);
        } else if (updateType == UserInfoUpdateType.ON_UPDATE_POSITION) {
            ChooseOccupationActivity.start(this, "6", userAgentDicMap != null ? userAgentDicMap.getPositionList() : null);
        }
    }

    /**
     * Maps a field type to its dictionary list; returns null before the dictionary loads and for
     * any type other than the four wheel fields.
     */
    private ArrayList<UserInfoDicItemBean> getDicList(UserInfoUpdateType updateType) {
        if (userAgentDicMap == null) {
            return null;
        }

        ArrayList<UserInfoDicItemBean> list = null;

        if (UserInfoUpdateType.ON_UPDATE_EDUCATION == updateType) {

            list = userAgentDicMap.getEduList();

        } else if (UserInfoUpdateType.ON_UPDATE_APPLYPLACE == updateType) {
            list = userAgentDicMap.getApplayPlaceList();

        } else if (UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR == updateType) {

            list = userAgentDicMap.getGraduateYearList();

        } else if (UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR == updateType) {

            list = userAgentDicMap.getEmploymentYearList();
        }


        return list;
    }

    /**
     * 刷新资料完善进度与提示
     */
    private void refreshInfoTips(boolean showToastOnComplete) {
        // Does nothing outside the main package or before the profile loads, so the bar and tips
        // keep the visibility the layout gives them.
        if (!isMainApp() || userInfo == null) return;
        // Below REQUIRED_COUNT the bar and tips show progress; at or above it both are hidden and
        // infoIncomplete is cleared, so later edits stop recounting.
        int completed = userInfo.getCompleteInfoCount();
        Log.e("TAG", "UserInfoActivity setUserInfo completeInfoCount:" + completed);
        if (completed < com.lorlanex.android.account.entity.UserInfoResBean.REQUIRED_COUNT) {
            infoIncomplete = true;
            segmentBar.setVisibility(View.VISIBLE);
            tipsTextView.setVisibility(View.VISIBLE);
            setSegmentProgress(completed);
        } else {
            infoIncomplete = false;
            segmentBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.GONE);
            if (showToastOnComplete) {
                ToastUtil.showMessage(this, "您已完善个人信息，可领取25积分");
            }
        }
    }

    private void updateUserInfo(String newVaule, UserInfoUpdateType updateType) {
        // Sends the user's id and passport with the new value and field type; the result returns
        // through onUpDateUserInfoSuccess or onUpDateUserInfoFailed.
        if (presenter != null) {
            presenter.updateUserInfo(
                    UserStore.getInstance().getUser().getId(),
                    UserStore.getInstance().getUser().getPassport(),
                    newVaule, updateType);
        }
    }

    @Override
    public void onUpDateUserInfoFailed(Throwable error) {
        // On failure only a toast appears; the cached userInfo stays as it was, so the completion
        // count ignores the attempted change.
        if (error instanceof HqException) {
            ToastUtil.showMessage(this, ((HqException) error).getMessage());
        } else {
            ToastUtil.showMessage(this, "修改失败");
        }
    }

    @Override
    public void onUpDateUserInfoSuccess(UserResponseRes.UserResponseData data, String value,
                                        UserInfoUpdateType updateType) {
        // The reported value is written into the matching cache field; sex is parsed from the "1"
        // or "2" string built in showGenderDialog, so a non-numeric value would throw here.
        ToastUtil.showMessage(this, "修改成功");
        if (userInfo != null) {
            if (UserInfoUpdateType.ON_UPDATE_SEX == updateType) {
                userInfo.sex = Integer.parseInt(value);
            } else if (UserInfoUpdateType.ON_UPDATE_BIRTHDAY == updateType) {
                userInfo.setBirthday(value);
            } else if (UserInfoUpdateType.ON_UPDATE_APPLYPLACE == updateType) {
                userInfo.applyPlace = value;
            } else if (UserInfoUpdateType.ON_UPDATE_EDUCATION == updateType) {
                userInfo.education = value;
            } else if (UserInfoUpdateType.ON_UPDATE_INDUSTRY == updateType) {
                userInfo.industry = value;
            } else if (UserInfoUpdateType.ON_UPDATE_PROFESSIONAL == updateType) {
                userInfo.professional = value;
            } else if (UserInfoUpdateType.ON_UPDATE_POSITION == updateType) {
                userInfo.position = value;
            } else if (UserInfoUpdateType.ON_UPDATE_GRADUATION_YEAR == updateType) {
                userInfo.graduationTime = value;
            } else if (UserInfoUpdateType.ON_UPDATE_EMPLOYMENT_YEAR == updateType) {
                userInfo.yearOfEmployment = value;
            }
        }
        // If the cache was one required field short and this edit fills it, refreshInfoTips hides
        // the bar and shows the points toast once.
        if (infoIncomplete) refreshInfoTips(true);
    }

    /**
     * 绑定用户信息
     *
     * @param bean 用户信息
     */
    private void bindUserInfo(UserInfoResBean bean) {

        // A null profile is ignored and the previous cache and rows are kept.
        if (bean == null) {
            return;
        }

        this.userInfo = bean;

        // The exam intention comes from the app service, not the response, and is stored before
        // the count so it is in the cache when the count is taken.
        bean.examIntentionString = getExamCategoryName();
        // Passes false, so opening the screen with a profile already complete hides the bar
        // without a toast.
        refreshInfoTips(false);
        nicknameItem.setRightText(bean.nickName);
        sexItem.setRightText(bean.getSexName());
        nicknameItem.setRightText(bean.nickName);
        birthdayItem.setRightText(bean.getBirthday());
        // Copies the server email into UserStore, which the email case in onActivityResult reads
        // back after an edit.
        UserStore.getInstance().getUser().setEmail(bean.email);
        emailItem.setRightText(bean.email);
        applyPlaceItem.setRightText(bean.applyPlace);
        educationItem.setRightText(bean.education);
        professionalItem.setRightText(bean.professional);
        graduationYearItem.setRightText(bean.graduationTime);
        industryItem.setRightText(bean.industry);
        positionItem.setRightText(bean.position);
        examIntentionItem.setRightText(bean.examIntentionString);
        employmentYearItem.setRightText(bean.yearOfEmployment);



    }
}

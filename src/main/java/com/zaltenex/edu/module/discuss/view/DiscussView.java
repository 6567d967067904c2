/*
 * Fragment that displays the discussion panel and forwards user actions: tapping the draft field
 * or the plus button posts EventBus events, and the only-teacher checkbox calls the presenter. The
 * presenter pushes state back through the View methods, and setPresenter must run before
 * onCreateView, which ends by attaching the view. onDestroyView detaches it, and show and hide use
 * fragment transactions. The lifecycle overrides only report to the analytics helper after calling
 * super.
 */
package com.zaltenex.edu.module.discuss.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.component.chat.model.SmileysUtils;
import com.zaltenex.edu.component.message.widget.MessageListView;
import com.zaltenex.edu.component.message.widget.UrlClickableTextView;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.controlbar.message.SwitchControlBarVisibleEvent;
import com.zaltenex.edu.module.textinput.message.OpenPortraitTextInputEvent;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.im.message.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DiscussView extends Fragment implements DiscussContract.View {

    private MessageListView messageListView;
    private CheckBox onlyTeacherCheckBox;
    private TextView inputMessageView;
    private DiscussContract.Presenter presenter;
    private NestedScrollView topMsgScrollView;
    private View topLineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_p_fragment_discuss, container, false);
        inputMessageView = (TextView) view.findViewById(R.id.lc_p_discuss_input_msg);
        inputMessageView.setClickable(true);
        inputMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Carries the field's current draft text and marks the request as coming from the
                // Discuss page; the presenter ignores close events for other pages.
                EventBus.getDefault().post(new OpenPortraitTextInputEvent(PortraitPage.Discuss, inputMessageView.getText().toString()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        onlyTeacherCheckBox = (CheckBox) view.findViewById(R.id.lc_p_discuss_only_teacher);
        onlyTeacherCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when setOnlyTeacher changes the box in code; the presenter ignores a
                // value equal to its current mode.
                presenter.setOnlyTeacher(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        View moreOptionView = view.findViewById(R.id.lc_p_discuss_plus_with_guide);
        moreOptionView.setClickable(true);
        moreOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBus.getDefault().post(new SwitchControlBarVisibleEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        messageListView = (MessageListView) view.findViewById(R.id.lc_p_discuss_recyclerview);
        messageListView.init(false, false);

        topMsgScrollView = (NestedScrollView) view.findViewById(R.id.lc_top_msg_view);
        // Assigned here though declared further down; showTopMsg relies on it.
        topMsgTextView = (UrlClickableTextView) view.findViewById(R.id.lc_top_msg_tv);
        topLineView = view.findViewById(R.id.lc_top_line);

        // Must stay last: attachView at once calls setOnlyTeacher, setInputMessage, addNewMessages
        // and showTopMsg, which use the views looked up above.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter from pushing into views that are being torn down.
        presenter.detachView();
    }

    @Override
    public void destroy() {
        // Do nothing
    }

    @Override
    public void setInputMessage(String msg) {
        try {
            inputMessageView.setText(msg);
        } catch (Exception e) {
            // On any exception from setText the error and text are logged and the field is blanked
            // instead of letting the exception propagate.
            CLog.e("DiscussView", "setInputMessage with exception: " + e.getMessage() + ", msg: " + msg);
            inputMessageView.setText("");
        }
    }

    @Override
    public void addNewMessages(List<Message> messageList) {
        // Appends only; the presenter calls removeAllMessages first when it wants a full replay.
        messageListView.addMessages(messageList);
    }

    @Override
    public void updateMessageStatus(Message message) {
        messageListView.updateMessageStatus(message);
    }

    @Override
    public void updateMessageRecall(Message message) {
        messageListView.updateMessageRecall(message);
    }

    @Override
    public void setMyUid(long myUid) {
        messageListView.setMyUid(myUid);
    }

    @Override
    public void removeAllMessages() {
        messageListView.clearMessages();
    }

    @Override
    public void showView() {
        // Commits a transaction only when the state would change; commitAllowingStateLoss lets it
        // run even after the activity saved its state, at the cost that the change may be lost.
        if (!isVisible()) {
            FragmentTransaction ftrans = getFragmentManager().beginTransaction();
            ftrans.show(this);
            ftrans.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideView() {
        // Mirror of showView: hides only when currently visible.
        if (isVisible()) {
            FragmentTransaction ftrans = getFragmentManager().beginTransaction();
            ftrans.hide(this);
            ftrans.commitAllowingStateLoss();
        }
    }

    @Override
    public void setOnlyTeacher(boolean onlyTeacher) {
        // Null before onCreateView has run, in which case the call is ignored.
        if (onlyTeacherCheckBox != null) {
            onlyTeacherCheckBox.setChecked(onlyTeacher);
        }
    }

    private UrlClickableTextView topMsgTextView;

    @Override
    public void showTopMsg(String topMsgNickname, String topMsgContent) {
        // Either part empty hides the notice and its divider line.
        if (StringUtils.isEmpty(topMsgNickname) || StringUtils.isEmpty(topMsgContent)) {
            topMsgScrollView.setVisibility(View.GONE);
            topLineView.setVisibility(View.GONE);
            return;
        }

        topMsgScrollView.setVisibility(View.VISIBLE);
        topLineView.setVisibility(View.VISIBLE);

        // Builds nickname, colon, space, content, e.g. Amy and hi give "Amy: hi".
        CharSequence spanableInfo = topMsgNickname + ": " + topMsgContent;
        try {
            // Smiley replacement may change the text; on failure the plain text is used.
            spanableInfo = SmileysUtils.getInstance().addSmileys(getContext(), spanableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanableInfo);
        // The first span covers the nickname plus the colon: for Amy, length 3, it spans 0 to 4,
        // "Amy:". The second runs from 4 to the end of the converted text, so it covers the space
        // and the content.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffadb0b6), 0, topMsgNickname.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffF6F6F6), topMsgNickname.length()+1, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topMsgTextView.setData(spannableStringBuilder);
    }

    @Override
    public void setPresenter(DiscussContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first, then reports the event to the analytics
        // helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

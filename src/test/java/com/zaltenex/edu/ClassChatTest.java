package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static com.zaltenex.edu.LiveClassroomTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.edu.component.message.message.ReSendMessageEvent;
import com.zaltenex.edu.component.message.widget.MessageListView;
import com.zaltenex.edu.component.viewstate.message.ChangePortraitPageEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.discuss.view.DiscussView;
import com.zaltenex.im.IMServer;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.liveclass.SuiteServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The class's chat: the discussion page over the IM stand-in, the text input and the assistants. */
@RunWith(RobolectricTestRunner.class)
public class ClassChatTest {

    @Rule
    public final LiveRoom live = new LiveRoom();
    private EduActivity room;

    /** What the chat asks of the fail dialogs. */
    public static class ReSendChecks {
        /**
         * Package-private, so the test reads it directly after unregistering.
         */
        final List<CheckReSendMessageEvent> asked = new ArrayList<>();

        /**
         * The imported greenrobot EventBus calls subscriber methods named onEvent, chosen by their
         * parameter type.
         */
        public void onEvent(CheckReSendMessageEvent event) {
            asked.add(event);
        }
    }

    private MessageListView messages() {
        return room.findViewById(R.id.lc_p_discuss_recyclerview);
    }

    /** The list's row at that position, laid out now (without running the main looper). */
    private View row(int position) {
        return row(messages(), position);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring exactly at the current size and laying out at the current bounds make the
        // layout manager bind and place its children now. findViewByPosition can then return a row
        // that the looper has not yet drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Returns null while the position has no bound row, and the waits treat that as not yet
        // arrived.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void send(String text) {
        // Clicking the input bar opens a text-input dialog rather than editing in place, and the
        // latest dialog is that one.
        room.findViewById(R.id.lc_p_discuss_input_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.lc_p_text_input_edit)).setText(text);
        input.findViewById(R.id.lc_p_text_input_send).performClick();
    }

    @Test
    public void theRoomChatShowsTheTeachersWordsWithSmileysAndMyMessageUntilItIsSent() {
        room = live.enter();
        // The wait needs both the message service and the assistant state to be ready, so nothing
        // is still connecting when the test speaks.
        Await.until("the chat logged in", () -> Edu.INSTANCE.getMessageService() != null
                && ((AssistantComponent) Edu.INSTANCE.getComponent(ComponentType.Assistant)).getState().isReady());
        IMServer.say(TEACHER, "王老师", RoleType.TEACHER, "同学们好[微笑]");
        Await.until("the teacher's message", () -> row(0) != null);
        TextView said = row(0).findViewById(R.id.lc_item_message_text);
        assertEquals("王老师: 同学们好[微笑]", said.getText().toString());
        // Exactly one ImageSpan: the bracketed smiley code stays in the text but is drawn as an
        // image.
        assertEquals(1, ((Spanned) said.getText()).getSpans(0, said.length(), ImageSpan.class).length);

        send("老师好");
        // Checked right after sending and before any wait, while the message is still pending.
        TextView status = row(1).findViewById(R.id.lc_item_message_status);
        assertEquals("发送中", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status view is hidden once the server has accepted the message.
        Await.until("my message sent",
                () -> row(1).findViewById(R.id.lc_item_message_status).getVisibility() == View.GONE);
        assertEquals("我: 老师好", ((TextView) row(1).findViewById(R.id.lc_item_message_text)).getText().toString());
        assertEquals(Arrays.asList("同学们好[微笑]", "老师好"), IMServer.roomChat());

        // A pinned message arrives as JSON, and the bar shows its nickname and content joined by a
        // colon.
        SuiteServer.pinMessage(ROOM, "{\"nickname\":\"王老师\",\"content\":\"下课后交作业\"}");
        TextView pinned = room.findViewById(R.id.lc_top_msg_tv);
        Await.until("the pinned message", () -> "王老师: 下课后交作业".contentEquals(pinned.getText()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.lc_top_msg_view).getVisibility());
    }

    @Test
    public void aMessageTheClosedChatRefusesFailsAndIsSentAgainWhenAsked() {
        room = live.enter();
        // Here an empty room chat is also part of the wait, so the list holds nothing before the
        // test's own message.
        Await.until("the chat logged in", () -> IMServer.roomChat().isEmpty()
                && ((AssistantComponent) Edu.INSTANCE.getComponent(ComponentType.Assistant)).getState().isReady());
        room.findViewById(R.id.lc_p_discuss_input_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.lc_p_text_input_edit)).setText("能再讲一遍吗");
        // Chat is disabled after the dialog opens but before send, so it is this send that gets
        // refused.
        IMServer.setChatDisabled(true);
        input.findViewById(R.id.lc_p_text_input_send).performClick();
        // A refused message stays in the list with the status "!" rather than being removed.
        Await.until("my message refused", () -> row(0) != null
                && "!".contentEquals(((TextView) row(0).findViewById(R.id.lc_item_message_status)).getText()));
        assertTrue(IMServer.roomChat().isEmpty());
        assertEquals("the input emptied once the message went", "",
                ((TextView) room.findViewById(R.id.lc_p_discuss_input_msg)).getText().toString());

        room.findViewById(R.id.lc_p_discuss_input_msg).performClick();
        // With chat closed, the input bar shows a toast instead of a dialog, so the latest dialog
        // is the earlier one, now closed.
        assertEquals("老师屏蔽了上课发言", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        IMServer.setChatDisabled(false);
        // Registered only around the status click, so it captures just the check event that this
        // click posts.
        ReSendChecks checks = new ReSendChecks();
        EventBus.getDefault().register(checks);
        row(0).findViewById(R.id.lc_item_message_status).performClick();
        EventBus.getDefault().unregister(checks);
        assertEquals(1, checks.asked.size());
        // Posting a ReSendMessageEvent built from the captured check stands in for confirming the
        // fail dialog.
        EventBus.getDefault().post(new ReSendMessageEvent(checks.asked.get(0)));
        Await.until("sent the second time", () -> IMServer.roomChat().size() == 1
                && row(0).findViewById(R.id.lc_item_message_status).getVisibility() == View.GONE);
        // The resend reuses the same row, so the list still holds one item.
        assertEquals(1, messages().getAdapter().getItemCount());
    }

    @Test
    public void theConsultationPageLastsWhileAnAssistantIsOnDuty() {
        // Set before entering so the assistant is already on duty when the room loads. Going by
        // the waits here, 1 puts the assistant on duty and 0 takes them off.
        IMServer.setAssistant(30001, "助教小李", 1);
        room = live.enter();
        AssistantComponent assistants = (AssistantComponent) Edu.INSTANCE.getComponent(ComponentType.Assistant);
        Await.until("the assistant on duty", () -> assistants.getState().isPreviewing());
        // The discussion fragment is the first fragment in the room's fragment manager.
        DiscussView discuss = (DiscussView) room.getFragmentManager().getFragments().get(0);
        EventBus.getDefault().post(new ChangePortraitPageEvent(PortraitPage.Consultation));
        // Showing the consultation page hides the discussion fragment rather than removing it.
        Await.until("the discussion page hidden", discuss::isHidden);

        IMServer.setAssistant(30001, "助教小李", 0);
        // Taking the only assistant off duty turns the page back to the discussion. A non-null
        // getView shows that the fragment was kept.
        Await.until("back to the discussion", () -> !discuss.isHidden());
        assertFalse(assistants.getState().isPreviewing());
        assertNotNull(discuss.getView());
    }

    @Test
    public void onTheConsultationPageIAskThePickedAssistantAndSeeTheAnswer() {
        IMServer.setAssistant(30007, "助教小周", 1);
        IMServer.setAssistant(30008, "助教小吴", 1);
        room = live.enter();
        AssistantComponent assistants = (AssistantComponent) Edu.INSTANCE.getComponent(ComponentType.Assistant);
        Await.until("the assistants on duty", () -> assistants.getState().isPreviewing());
        // The consultation page is reached from the landscape IM button and confirmed in its
        // dialog.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        room.findViewById(R.id.lc_action_btn_im).performClick();
        tap("是");
        MessageListView page = room.findViewById(R.id.lc_p_consultation_recyclerview);
        Await.until("the consultation page", () -> page != null && page.isShown());

        TextView assistant = room.findViewById(R.id.lc_p_consultation_assistant);
        assistant.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView users = popup.getContentView().findViewById(R.id.lc_popup_im_user_list);
        // Row 1 is the second assistant put on duty, 30008.
        Await.until("the assistants listed", () -> row(users, 1) != null);
        row(users, 1).performClick();
        assertEquals("助教小吴", assistant.getText().toString());

        room.findViewById(R.id.lc_p_consultation_plus).performClick();
        room.findViewById(R.id.lc_p_control_bar_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.lc_p_text_input_edit)).setText("第三题怎么做");
        input.findViewById(R.id.lc_p_text_input_send).performClick();
        TextView status = row(page, 0).findViewById(R.id.lc_item_message_status);
        assertEquals("发送中", status.getText().toString());
        Await.until("my question sent", () -> row(page, 0).findViewById(R.id.lc_item_message_status)
                .getVisibility() == View.GONE);
        // The question reached only the assistant that was picked.
        assertEquals(Arrays.asList("第三题怎么做"), IMServer.questions(30008));

        // An answer from 30008 to user 10001 shows up as the second consultation row.
        IMServer.answer(30008, 10001, "先求导");
        Await.until("the answer", () -> row(page, 1) != null);
        assertEquals("助教小吴: 先求导",
                ((TextView) row(page, 1).findViewById(R.id.lc_item_message_text)).getText().toString());

        // In landscape, the other assistant's message: the red dot, and 未读 on that assistant until viewed.
        room.findViewById(R.id.lc_p_toolbar_btn_landscape).performClick();
        room.findViewById(R.id.lc_action_btn_im).performClick();
        // Declining stays in landscape, where the red dot is the only sign of a new message.
        tap("否");
        View dot = room.findViewById(R.id.lc_rdb_red_dot);
        // The dot is hidden before the answer, so its later visibility comes from 30007's message.
        assertEquals(View.GONE, dot.getVisibility());
        IMServer.answer(30007, 10001, "在的");
        Await.until("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        room.findViewById(R.id.lc_action_btn_im).performClick();
        tap("是");
        Await.until("the consultation page", page::isShown);
        assistant.performClick();
        // Row 0 is 30007, marked unread until it is picked. Picking it switches the status to the
        // consultation label.
        assertEquals("未读", status(users, 0));
        row(users, 0).performClick();
        assertEquals("助教小周", assistant.getText().toString());
        assertEquals("咨询", status(users, 0));
    }

    private static void tap(String text) {
        // Finds the view in the latest dialog whose text exactly equals text, and clicks it.
        Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    private static String status(RecyclerView users, int position) {
        // Lays the popup's list out first through row, then reads the status label on that
        // assistant's row.
        return ((TextView) row(users, position).findViewById(R.id.lc_listitem_im_user_status)).getText().toString();
    }
}

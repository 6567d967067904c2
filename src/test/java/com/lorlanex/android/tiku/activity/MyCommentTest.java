/*
 * Checks the signed-in user's comments screen against the local server's store: the to-review,
 * reviewed and question tabs. Every test signs in user 10002 first and opens the screen from the
 * mine tab's comments row. Helpers fetch a tab's RecyclerView from the attached fragments and lay
 * it out until a row with a given text exists. They then return that row's comment button, whose
 * click starts the next screen. Results are checked in the started intents, in the tab titles'
 * unread counts and in the store's goods_comments collection.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.frg.CommentNotRemarkFragment;
import com.lorlanex.android.tiku.frg.CommentOfQuestionFragment;
import com.lorlanex.android.tiku.frg.CommentReplyFragment;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

    /**
     * A new server per test, so comments written by one test never reach another.
     */
    private final StandInServer server = new StandInServer();
    /**
     * The application context, used for the user store and for plain intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started before the user is saved and before any screen reads it.
        server.startAndRedirect();
        User user = new User();
        user.setId(10002);
        user.setNickName("学员二号");
        user.setPassport("sample-passport-10002");
        // The saved user is the signed-in account whose comments the store holds. The comment
        // detail later shows its nickname.
        UserHelper.saveUser(app, user);
    }

    @After
    public void tearDown() {
        // Signed out before the server stops, so no later test starts with this user.
        UserHelper.logout(app);
        server.stop();
    }

    /** My comments, as the mine page's comments row opens it. */
    private MyCommentActivity openMyComments() {
        // The home screen opens on its mine tab, where the comments row lives.
        Intent intent = new Intent(app, HomeActivity.class).putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.tv_comment).performClick();
        // The comments screen is built from the intent the row's click started, the same way a
        // user reaches it.
        return Robolectric.buildActivity(MyCommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(MyCommentActivity activity, Class<? extends Fragment> tab) {
        // All the tabs' fragments are attached right after setup, so each tab's list can be
        // fetched before its tab is selected.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // Each tab wraps its RecyclerView in a pull-to-refresh view, and the inner list is
                // returned.
                PullLoadMoreRecyclerView pull = f.getView().findViewById(R.id.comment_recycler_view);
                return pull.getRecyclerView();
            }
        }
        // A tab class with no attached fragment fails the test with its name.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The button of the row that shows {@code text}, once the row is there. */
    private static View buttonOfRow(RecyclerView list, String text) {
        // A RecyclerView creates row views only during layout, so each poll measures it at an
        // exact 1080×1920 and lays it out before searching.
        Await.until("the row " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return Views.find(list, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
        });
        // The label is looked up again after the wait, because the search inside the lambda cannot
        // hand its result out.
        View label = Views.find(list, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // The button is found through the label's parent, so the label must sit directly in the
        // row layout that holds the button.
        return ((View) label.getParent()).findViewById(R.id.text_comment_btn);
    }

    private static String tabText(MyCommentActivity activity, int tab) {
        // A tab's text carries its unread count as a suffix, for example "已评价1" with one unread
        // reply.
        return String.valueOf(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).getText());
    }

    @Test
    public void aCommittedCommentMovesToTheReviewedTab() {
        MyCommentActivity comments = openMyComments();
        RecyclerView toReview = list(comments, CommentNotRemarkFragment.class);
        RecyclerView reviewed = list(comments, CommentReplyFragment.class);
        // The store starts with one reviewed comment. Waiting for it also means the first answers
        // have arrived.
        Await.until("the reviewed item", () -> reviewed.getAdapter().getItemCount() == 1);

        // The goods still to review is shown by name, and its comment button opens the comment
        // editor.
        buttonOfRow(toReview, "护士资格通关班").performClick();
        Intent commitIntent = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentCommitActivity.class.getName(), commitIntent.getComponent().getClassName());
        CommentCommitActivity commit = Robolectric.buildActivity(CommentCommitActivity.class, commitIntent).setup().get();
        ((RatingBar) commit.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) commit.findViewById(R.id.edit_text_comment)).setText("通关班的模考很有用");
        // The commit sends the rating and text to the server.
        commit.findViewById(R.id.text_commit).performClick();

        // The editor closes itself once the server has kept the comment.
        Await.until("the comment is kept", commit::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is the new comment, added after the store's one existing comment at index 0.
        JsonObject kept = server.getStore().collection("goods_comments").get(1).getAsJsonObject();
        assertEquals("通关班的模考很有用", kept.get("evaluation").getAsString());
        // getAsString reads a JSON number or a string alike, so a stored 4 and a stored "4" both
        // pass.
        assertEquals("4", kept.get("star").getAsString());
        // Both lists reload: to-review goes from 1 to 0 and reviewed from 1 to 2.
        Await.until("the item moves to the reviewed tab", () -> toReview.getAdapter().getItemCount() == 0
                && reviewed.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aReadReplyLowersTheUnreadCountAndOpensTheComment() {
        MyCommentActivity comments = openMyComments();
        // One unread item each on the reviewed tab (index 1) and the question tab (index 2).
        Await.until("the unread counts", () -> "已评价1".equals(tabText(comments, 1))
                && "题目点评1".equals(tabText(comments, 2)));

        buttonOfRow(list(comments, CommentReplyFragment.class), "执业药师全科精品班").performClick();
        // The count is dropped right away on the click, before the server has been told.
        assertEquals("已评价", tabText(comments, 1));
        Intent detailIntent = shadowOf(comments).getNextStartedActivity();
        // The comment travels to the detail as a Serializable extra under "goodsComment".
        GoodsComment comment = (GoodsComment) detailIntent.getSerializableExtra("goodsComment");
        assertEquals(4, comment.star);
        // Marking it read reaches the server asynchronously, so the store's first comment is
        // polled until its isRead is "1".
        Await.until("the server marks it read", () -> "1".equals(server.getStore().collection("goods_comments")
                .get(0).getAsJsonObject().get("isRead").getAsString()));

        GoodsCommentDetailActivity detail = Robolectric.buildActivity(GoodsCommentDetailActivity.class, detailIntent)
                .setup().get();
        assertEquals("学员二号", ((TextView) detail.findViewById(R.id.text_user_name)).getText().toString());
        // The official reply may carry more text after its start, so only the prefix is checked.
        assertTrue(((TextView) detail.findViewById(R.id.text_comment_reply)).getText().toString().startsWith("感谢支持"));
    }

    @Test
    public void aQuestionCommentOpensItsQuestion() {
        MyCommentActivity comments = openMyComments();
        RecyclerView questions = list(comments, CommentOfQuestionFragment.class);
        // The store holds two question comments for this user.
        Await.until("the question comments", () -> questions.getAdapter().getItemCount() == 2);

        // The first row labelled "查看题目" is the unread one, and its button is clicked.
        View unread = buttonOfRow(questions, "查看题目");
        unread.performClick();
        // Opening it clears the question tab's unread suffix.
        assertEquals("题目点评", tabText(comments, 2));
        // The question screen gets the comment's question id as a one-element long array.
        assertArrayEquals(new long[]{510001}, shadowOf(comments).getNextStartedActivity().getLongArrayExtra("questionIds"));
    }

    @Test
    public void aCommentNeedsItsTextAndAtLeastOneStar() {
        // A bought goods is made by hand, so the editor opens without going through the list.
        GoodsComment bought = new GoodsComment();
        bought.goodsName = "护士资格通关班";
        bought.goodsId = 5003;
        bought.buyOrderId = 2;
        CommentCommitActivity commit = Robolectric.buildActivity(CommentCommitActivity.class,
                new Intent(app, CommentCommitActivity.class).putExtra("goodsComment", bought)).setup().get();
        RatingBar stars = commit.findViewById(R.id.rating_bar);
        stars.setRating(0);
        // Setting 0 reads back 1, so the bar never holds fewer than one star and a zero rating can
        // never be sent.
        assertEquals(1f, stars.getRating(), 0f);

        commit.findViewById(R.id.text_commit).performClick();
        // With an empty text the commit is refused with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The store still holds only its one comment, so nothing was sent.
        assertEquals(1, server.getStore().collection("goods_comments").size());
    }
}

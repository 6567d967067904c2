/*
 * Tests how the live room handles what the teacher's side pushes: notices, ads, coupons, goods,
 * the assistant's card, links and payment broadcasts. Each test enters through the LiveRoom rule
 * or enterLesson7001, then pushes through SuiteServer or InteractiveServer. The resulting dialog
 * is found with shown(id), by a view that only that dialog holds. Pages inside dialogs are checked
 * by their WebView's last loaded URL, and follow() hands a link to the page's WebViewClient as if
 * the page had called the app. setUp registers a browser activity for https VIEW intents, so links
 * leaving the room resolve to an activity.
 */
package com.zaltenex.edu;

import static com.zaltenex.edu.LiveClassroomTest.ROOM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.tiku.health.R;
import com.lorlanex.android.liveplatform.LiveEntrance;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.zaltenex.classroom.ClassRoomServer;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.goods.GoodsComponent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.edu.module.goods.message.OnPayResultEvent;
import com.zaltenex.edu.module.notice.message.IgnoreNoticeEvent;
import com.zaltenex.interactive.InteractiveServer;
import com.zaltenex.liveclass.Notice;
import com.zaltenex.liveclass.SuiteServer;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The room's notices, ads, coupons, goods panel, assistant's card and links, driven by the teacher's side. */
@RunWith(RobolectricTestRunner.class)
public class LiveNoticesAndGoodsTest {

    @Rule
    public final LiveRoom live = new LiveRoom();
    private EduActivity room;

    @Before
    public void setUp() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    /**
     * Builds an enabled notice whose content is the fixed prefix plus the id; id 1 gives the
     * marquee text LiveBarsTest waits for. Callers turn enabled off themselves.
     */
    static Notice notice(long id, String url, boolean temporary) {
        Notice notice = new Notice();
        notice.id = id;
        notice.enabled = true;
        notice.temporary = temporary;
        notice.url = url;
        notice.content = "通知" + id;
        return notice;
    }

    /** The dialog on screen that holds a view of this id, or null. */
    static Dialog shown(int id) {
        // The shadow's list can hold dialogs that are no longer on screen, so each one is also
        // checked with isShowing. The first match in list order is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    static String page(Dialog dialog, int webViewId) {
        return shadowOf((WebView) dialog.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page asks the app for something through one of its links. */
    static void follow(Dialog dialog, int webViewId, String link) {
        WebView page = dialog.findViewById(webViewId);
        // shouldOverrideUrlLoading returning true means the app took the link itself instead of
        // letting the WebView load it; the assert fails otherwise.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
    }

    static String opened(EduActivity room) {
        Intent next = shadowOf(room).getNextStartedActivity();
        // Robolectric's getNextStartedActivity consumes the intent it returns. A second call sees
        // the next one, or null when nothing more was started.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void theTeachersNoticesReachTheClassAndOneClosedStaysClosedOnTheNextEntry() {
        room = live.enter();
        Notice disabled = notice(3, "", false);
        disabled.enabled = false;
        // Of three notices, the disabled one is dropped, so two reach getNotifyNotices; notice 2
        // is the temporary one.
        SuiteServer.publishNotices(ROOM, Arrays.asList(notice(1, "https://mapp.example/n/1", false),
                notice(2, "", true), disabled));
        NoticeComponent notices = (NoticeComponent) Edu.INSTANCE.getComponent(ComponentType.Notice);
        Await.until("the notices", () -> notices.getNotifyNotices().size() == 2);

        List<Notice> shown = new ArrayList<>(notices.getNotifyNotices());
        // After both are closed, the permanent notice is gone and the temporary one stays first in
        // the list.
        EventBus.getDefault().post(new IgnoreNoticeEvent(shown.get(0)));
        EventBus.getDefault().post(new IgnoreNoticeEvent(shown.get(1)));
        assertEquals("a temporary notice stays to be shown", 2L, notices.getNotifyNotices().get(0).id);

        // On re-entry both notices come back at login, yet only the temporary one is to be shown.
        // The closed permanent notice is remembered across rooms.
        room.finish();
        room = live.enter();
        NoticeComponent again = (NoticeComponent) Edu.INSTANCE.getComponent(ComponentType.Notice);
        Await.until("the notices at login", () -> again.getNotices().size() == 2);
        assertEquals(1, again.getNotifyNotices().size());
        assertEquals(2L, again.getNotifyNotices().get(0).id);
    }

    @Test
    public void theTeachersAdsShowOneAtATimeUntilEachIsClosed() {
        room = live.enter();
        Notice disabled = notice(50, "https://mapp.example/ad/50", false);
        disabled.enabled = false;
        SuiteServer.publishAds(ROOM, Arrays.asList(disabled, notice(51, "https://mapp.example/ad/51", false),
                notice(52, "mapp.example/ad/52", false)));
        Await.until("the ad", () -> shown(R.id.lc_ad_webview) != null);
        Dialog ad = shown(R.id.lc_ad_webview);
        assertEquals("https://mapp.example/ad/51?token=sample-passport-10001", page(ad, R.id.lc_ad_webview));

        // Closing moves on to the next ad in the same dialog rather than opening a new one.
        ad.findViewById(R.id.lc_ad_close_p).performClick();
        Await.until("the next ad", () -> page(ad, R.id.lc_ad_webview).contains("/ad/52"));
        assertEquals("http://mapp.example/ad/52?token=sample-passport-10001", page(ad, R.id.lc_ad_webview));
        // The page's closeWindow link closes the dialog once no ad is left.
        follow(ad, R.id.lc_ad_webview, "hqclasssdk://closeWindow");
        Await.until("no ad left", () -> !ad.isShowing());
    }

    @Test
    public void anAdsOwnEscapedQueryIsKeptBesideTheToken() {
        room = live.enter();
        // The ad's own query, with its escaped ampersand, stays as it is, and the token is joined
        // after it with &.
        SuiteServer.publishAds(ROOM, Arrays.asList(notice(53, "https://mapp.example/ad/53?from=a%26b", false)));
        Await.until("the ad", () -> shown(R.id.lc_ad_webview) != null);
        assertEquals("https://mapp.example/ad/53?from=a%26b&token=sample-passport-10001",
                page(shown(R.id.lc_ad_webview), R.id.lc_ad_webview));
    }

    @Test
    public void theCouponsOnOfferOpenTheirSheetAndTheOnesTakenReachTheClassControl() {
        room = live.enter();
        GoodsComponent goods = (GoodsComponent) Edu.INSTANCE.getComponent(ComponentType.Goods);
        // The sheet's URL lists the pushed ids comma-separated and carries the user's token under
        // its own parameter name; the goods component reports the coupons as visible.
        SuiteServer.pushCoupons(ROOM, true, Arrays.asList(31, 32));
        Await.until("the coupon sheet", () -> shown(R.id.lc_dialog_coupon_webview) != null);
        Dialog sheet = shown(R.id.lc_dialog_coupon_webview);
        String coupons = page(sheet, R.id.lc_dialog_coupon_webview);
        assertTrue(coupons, coupons.startsWith("https://mapp.example/mobile/goodspush/student/coupons?")
                && coupons.contains("activity_id=31,32") && coupons.contains("zaltenex_token=sample-passport-10001"));
        assertTrue(goods.getCouponVisible());

        // The getCoupon link names 31 and the non-numeric x, and only 31 reaches the class control
        // for user 10001.
        follow(sheet, R.id.lc_dialog_coupon_webview, "hqclasssdk://getCoupon?activity_id=31,x");
        Await.until("the coupon taken", () -> SuiteServer.couponsReceived(ROOM, 10001).equals(Arrays.asList(31)));

        // Ending the coupons turns the component's coupon flag off.
        SuiteServer.endCoupons(ROOM);
        Await.until("the offer over", () -> !goods.getCouponVisible());
    }

    @Test
    public void pushedGoodsOpenTheirPanelWhoseLinksLeaveTheRoomAndWithdrawnGoodsCloseIt() {
        room = live.enter();
        GoodsComponent goods = (GoodsComponent) Edu.INSTANCE.getComponent(ComponentType.Goods);
        // Products 41 and 42 reach the page URL as products=41%2C42, with the comma encoded, and
        // an empty teams value.
        InteractiveServer.pushProducts(ROOM, 41, 42);
        Await.until("the goods panel", () -> shown(R.id.lc_dialog_goods_webview) != null);
        Dialog panel = shown(R.id.lc_dialog_goods_webview);
        String page = page(panel, R.id.lc_dialog_goods_webview);
        assertTrue(page, page.startsWith("https://mapp.example/mobile/goodspush/student/goods?class_id=6001")
                && page.endsWith("products=41%2C42&teams="));
        assertTrue(goods.getGoodsVisible());

        // openApp carries an encoded URL. The room decodes it and starts it as the data of a new
        // activity.
        follow(panel, R.id.lc_dialog_goods_webview,
                "hqclasssdk://openApp?url=https%3A%2F%2Fmapp.example%2Fgoods%2Fdetail%3FgoodsId%3D41");
        assertEquals("https://mapp.example/goods/detail?goodsId=41", opened(room));

        // With a team pushed and the products cleared, the panel reloads with teams=7 and stays
        // open; clearing the teams too closes it.
        InteractiveServer.pushTeams(ROOM, 7);
        InteractiveServer.pushProducts(ROOM);
        Await.until("the team left on the panel", () -> page(panel, R.id.lc_dialog_goods_webview).endsWith("products=&teams=7"));
        assertTrue(panel.isShowing());
        InteractiveServer.pushTeams(ROOM);
        Await.until("the panel closed", () -> !panel.isShowing() && !goods.getGoodsVisible());
    }

    @Test
    public void theGoodsPanelAsksForTheAddressOnItsOwnPageAndReloadsAfter() {
        Dialog panel = askForTheAddress();

        Dialog address = ShadowDialog.getLatestDialog();
        WebView addressPage = (WebView) Views.find(address.getWindow().getDecorView(), v -> v instanceof WebView);
        assertTrue(shadowOf(addressPage).getLastLoadedUrl().startsWith(
                "https://mapp.example/statics/m/js/goodspush/addAddress/index.html?"));
        ((WebView) panel.findViewById(R.id.lc_dialog_goods_webview)).loadUrl("about:blank");
        // The panel's page was set to about:blank just before this, so a URL ending in products=41
        // afterwards shows that closing the address page reloaded the panel.
        shadowOf(addressPage).getWebViewClient().shouldOverrideUrlLoading(addressPage, "hqclasssdk://closeWindow");
        assertFalse(address.isShowing());
        assertTrue(page(panel, R.id.lc_dialog_goods_webview).endsWith("products=41&teams="));
    }

    @Test
    public void theGoodsPanelReloadsAfterTheAddressPageIsLeftWithBack() {
        Dialog panel = askForTheAddress();

        Dialog address = ShadowDialog.getLatestDialog();
        ((WebView) panel.findViewById(R.id.lc_dialog_goods_webview)).loadUrl("about:blank");
        // Leaving the address dialog with back must likewise close it and reload the panel.
        address.onBackPressed();
        Await.until("the goods page again", () -> page(panel, R.id.lc_dialog_goods_webview).endsWith("products=41&teams="));
        assertFalse(address.isShowing());
    }

    /** Enters, waits for product 41's goods panel and asks it for the address page; gives the panel. */
    private Dialog askForTheAddress() {
        room = live.enter();
        InteractiveServer.pushProducts(ROOM, 41);
        Await.until("the goods panel", () -> shown(R.id.lc_dialog_goods_webview) != null);
        Dialog panel = shown(R.id.lc_dialog_goods_webview);
        // The addAddress link opens the address page in its own dialog, which the callers take as
        // the latest dialog.
        follow(panel, R.id.lc_dialog_goods_webview, "hqclasssdk://addAddress");
        return panel;
    }

    /** What the room hears of payments. */
    public static class Payments {
        final List<OnPayResultEvent> heard = new ArrayList<>();

        public void onEvent(OnPayResultEvent event) {
            heard.add(event);
        }
    }

    @Test
    public void onlyAPaymentReportedAsSuccessfulReachesTheRoom() {
        room = live.enter();
        Payments payments = new Payments();
        EventBus.getDefault().register(payments);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(room);
        // Neither a cancelled result nor a result broadcast without the result extra posts a
        // payment event.
        broadcasts.sendBroadcastSync(new Intent("zaltenex.intent.action.WXPAY_RESULT")
                .putExtra("KAY_PAY_RESULT", PayBroadcast.Result.Cancel));
        broadcasts.sendBroadcastSync(new Intent("zaltenex.intent.action.ALIPAY_RESULT"));
        assertTrue("an unpaid order is no payment", payments.heard.isEmpty());

        // A Success result and the bare PAY_SUCCESS action each post one OnPayResultEvent, two in
        // all.
        broadcasts.sendBroadcastSync(new Intent("zaltenex.intent.action.ALIPAY_RESULT")
                .putExtra("KAY_PAY_RESULT", PayBroadcast.Result.Success));
        broadcasts.sendBroadcastSync(new Intent("zaltenex.intent.action.PAY_SUCCESS"));
        assertEquals(2, payments.heard.size());

        room.finish();
        room = live.keep(null);
        // Once the room has finished, a further success broadcast adds nothing to what was heard.
        broadcasts.sendBroadcastSync(new Intent("zaltenex.intent.action.PAY_SUCCESS"));
        EventBus.getDefault().unregister(payments);
        assertEquals("no longer heard once the room is left", 2, payments.heard.size());
    }

    /** Enters the room of the live lesson 7001 as the mall's live subscription does. */
    static EduActivity enterLesson7001() {
        // A plain activity acts as the caller, so the launch intent can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEntrance.enterLiveRoom(from, 8001, 8101, 7001, "药学专业知识（一）", ROOM, 7001);
        return Robolectric.buildActivity(EduActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAssistantsCardShowsAfterTheLoginUntilTheUserAsksNotToSeeItAgain() {
        room = live.keep(enterLesson7001());
        // After login the card appears as a dialog holding lc_submit_btn.
        Await.until("the assistant's card", () -> shown(R.id.lc_submit_btn) != null);
        Dialog card = shown(R.id.lc_submit_btn);
        assertEquals("添加助教老师", ((TextView) card.findViewById(R.id.lc_title_tv)).getText().toString());

        // Clicking the radio before submit records the choice not to see the card again. Submit
        // closes the card and opens the lesson's QR code image link.
        card.findViewById(R.id.lc_radio_btn).performClick();
        card.findViewById(R.id.lc_submit_btn).performClick();
        assertFalse(card.isShowing());
        assertEquals("https://img.example/assist/7001-qrcode.png", opened(room));

        room.finish();
        room = live.keep(enterLesson7001());
        Await.until("in the class again", () -> ClassRoomServer.userCount(ROOM) == 1);
        // The short idle after login gives the card its chance to appear; none showing means the
        // choice was kept.
        Await.idle(300);
        assertNull("not shown again", shown(R.id.lc_submit_btn));
    }

    @Test
    public void aLinkOfTheClassOpensInTheBrowserOnceConfirmed() {
        room = live.enter();
        // The link is only asked about. Nothing is started until the confirm button is clicked.
        EventBus.getDefault().post(new ConfirmOpenUrlEvent("https://mapp.example/n/1"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNull(opened(room));

        View ok = Views.find(confirm.getWindow().getDecorView(),
                v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText()));
        ok.performClick();
        assertEquals("https://mapp.example/n/1", opened(room));
    }
}

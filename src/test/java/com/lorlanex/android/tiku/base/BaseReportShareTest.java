/*
 * Builds Report, a minimal subclass of BaseReportActivity with a plain list-item layout, an empty
 * loadData and a scroll view created on first use, then taps the base's share icon. Report's share
 * view wraps a text and keeps in shared the last bitmap it returns. This lets the test check that
 * the share popup's header shows that same bitmap object. Tapping the popup's WeChat view must
 * close it without starting any activity.
 */
package com.lorlanex.android.tiku.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.widgets.SharePopWindow;
import com.lorlanex.android.tiku.widgets.CustomScrollView;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report base's share: no report screen of the program extends it, so a minimal one does. */
@RunWith(RobolectricTestRunner.class)
public class BaseReportShareTest {

    public static class Report extends BaseReportActivity<BaseMvpPresenter<Object>> {
        CustomScrollView scrollView;
        Bitmap shared;

        @Override
        protected BaseMvpPresenter<Object> createPresenter() {
            return new BaseMvpPresenter<>();
        }

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected CustomScrollView getScrollView() {
            // The scroll view is created on the first call and reused after that, so repeated
            // calls return the same view.
            if (scrollView == null) {
                scrollView = new CustomScrollView(this);
            }
            return scrollView;
        }

        @Override
        protected ShareImageContentView createShareContentView(boolean isStudyReport) {
            ShareImageContentView poster = new ShareImageContentView(this) {
                @Override
                public Bitmap getShareBitmap() {
                    // Assigning inside the return keeps the exact bitmap handed to the base, which
                    // the assertSame check compares by identity.
                    return shared = super.getShareBitmap();
                }
            };
            TextView text = new TextView(this);
            text.setText("学习报告");
            poster.addView(text);
            return poster;
        }

        @Override
        protected void loadData() {
        }
    }

    @Test
    public void theShareIconShowsTheReportPictureInTheSharePopupAndWechatIsNotInstalled() {
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        report.shareIcon.performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopWindow && popup.isShowing());
        // The popup content's first child is taken as the header image, and its drawable must hold
        // the report's bitmap.
        ImageView header = (ImageView) ((SharePopWindow) popup).getContentView().getChildAt(0);
        assertSame(report.shared, ((BitmapDrawable) header.getDrawable()).getBitmap());

        header.getRootView().findViewById(R.id.common_share_pop_wechat_view).performClick();
        // With WeChat not installed, the tap only closes the popup, so no activity is started.
        assertFalse(popup.isShowing());
        assertNull(shadowOf(report).getNextStartedActivity());
    }
}

/*
 * Full-screen popup that pages through a list of notices in a ViewPager, with an indicator linked
 * to the pager and a close button that dismisses it. setNotices swaps in a new list and keeps the
 * same notice on screen when its id is still in the list. Tapping a notice that has a URL posts a
 * ConfirmOpenUrlEvent on the default EventBus rather than opening the URL here.
 */
package com.zaltenex.edu.module.title.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltenex.edu.R;
import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.liveclass.Notice;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoticePopup extends PopupWindow {

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;

    private NoticePagerAdapter pagerAdapter;

    public NoticePopup(Context context) {
        // Sizes the window to match its parent in both directions.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.lc_popup_notice_l, null, false);
        setContentView(contentView);

        View closeButton = contentView.findViewById(R.id.lc_notice_close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NoticePopup.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pagerAdapter = new NoticePagerAdapter(context);
        viewPager = contentView.findViewById(R.id.lc_notice_viewpager);
        viewPager.setAdapter(pagerAdapter);
        indicator = contentView.findViewById(R.id.lc_notice_indicator);
        indicator.setViewPager(viewPager);
    }

    public void setNotices(List<Notice> notices) {
        // The selected id must be read before the adapter gets the new list, because
        // getSelectedNoticeId resolves the pager position against the adapter's current list.
        int curPos = indexOfNotice(getSelectedNoticeId(), notices);
        pagerAdapter.setNotices(notices);
        if (notices.size() == 1) {
            // For a single notice the indicator gets a count of zero instead of one.
            indicator.setCount(0);
        } else {
            indicator.setCount(notices.size());
        }
        // For example, if the notice with id 42 was on page 2 and is first in the new list, the
        // pager moves to page 0.
        viewPager.setCurrentItem(curPos);
    }

    /**
     * Finds the notice by id and falls back to the first page when the id is not present.
     */
    private int indexOfNotice(long noticeId, List<Notice> notices) {
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).id == noticeId) {
                return i;
            }
        }
        return 0;
    }

    private long getSelectedNoticeId() {
        int pos = viewPager.getCurrentItem();
        List<Notice> notices = pagerAdapter.getNotices();
        // Checks the position against the list size, so an empty list or an out-of-range position
        // returns 0 instead of throwing.
        if (pos >= 0 && pos < notices.size()) {
            return notices.get(pos).id;
        }
        return 0;
    }

    public static class NoticePagerAdapter extends PagerAdapter implements View.OnClickListener {

        private List<Notice> notices = new ArrayList<>();

        public NoticePagerAdapter(Context context) {
        }

        public void setNotices(List<Notice> notices) {
            // Keeps the caller's list reference as is; the popup and the click handler both read
            // from this list.
            this.notices = notices;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the ViewPager destroy and rebuild all pages after
            // notifyDataSetChanged, so pages never show stale text after the list changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.lc_item_notice, null, false);
            TextView textView = itemView.findViewById(R.id.lc_item_notice_text);
            // The position is stored on the view so the single shared onClick can find which
            // notice was tapped.
            textView.setTag(position);
            textView.setOnClickListener(this);
            Notice notice = notices.get(position);
            if (!TextUtils.isEmpty(notice.url)) {
                // 可跳转
                textView.setClickable(true);
                // The content is parsed as HTML and underlined to mark it as a link, so any markup
                // inside the content is rendered too.
                textView.setText(Html.fromHtml("<u>" + notice.content + "</u>"));
            } else {
                // 无法跳转
                textView.setClickable(false);
                textView.setText(notice.content);
            }
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return itemView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Reads the position stored in instantiateItem and looks it up in the current list.
            int pos = (int) v.getTag();
            Notice notice = notices.get(pos);
            if (!TextUtils.isEmpty(notice.url)) {
                // Only notices with a non-empty URL post an event; subscribers decide whether to
                // open the URL.
                EventBus.getDefault().post(
                        new ConfirmOpenUrlEvent(notice.url));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public List<Notice> getNotices() {
            return notices;
        }
    }
}

/*
 * Lists a course's lessons as numbered rows, marks each with a study-status badge, and highlights
 * the selected row. The lesson list is passed in through setLessons before the view is created;
 * onCreateView then either fills a CourseFolderAdapter with it or shows the empty state. Tapping a
 * lesson whose status is 0 only shows a notice, with its publish date when one is known. Tapping
 * any other lesson makes it the selection and reports it to the EventListener along with the
 * adapter's whole list. The page title depends on the newVersion flag.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.lorlanex.android.tiku.common.base.AbstractBaseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.model.DBLesson;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.widgets.RoundedBackgroundSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseFolderFragment extends AppBaseFragment {
    private ListView listView;
    /**
     * Read only in onCreateView, so calling setLessons after the view exists does not change the
     * shown list.
     */
    private List<DBLesson> lessons;
    /**
     * Created in onCreateView. selectLesson and the click listener both use it, so they work only
     * once the view exists.
     */
    private CourseFolderAdapter adapter;
    private LoadingLayout loadingLayout;
    private boolean newVersion;

    /**
     * Callers still have to pass lessons through setLessons before the view is created, and a
     * listener through setEventListener.
     */
    public static CourseFolderFragment newInstance(int index) {
        CourseFolderFragment fragment = new CourseFolderFragment();
        fragment.onLessonSelected(index);
        return fragment;
    }

    /**
     * Puts the empty-course picture and message into the loading layout, sets its state and makes
     * it visible; used when there are no lessons.
     */
    private void showEmptyView() {
        loadingLayout.setEmptyDrawableAndText(R.mipmap.icon_empty_course, R.string.no_offline_course);
        loadingLayout.setState(3);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frg_course_folder, container, false);
        listView = (ListView)layout.findViewById(R.id.inform_listview);
        adapter = new CourseFolderAdapter(getActivity());
        listView.setOnItemClickListener(itemClickListener);
        loadingLayout = (LoadingLayout)layout.findViewById(R.id.loading_layout);
        // Null and empty lists are treated alike: the empty view is shown and no adapter is
        // attached, so the list stays blank.
        if (lessons != null && lessons.size() != 0) {
            adapter.setData(lessons);
            listView.setAdapter(adapter);
        } else {
            showEmptyView();
        }
        return layout;
    }

    /** Whether the list is the newest version's lessons (or the gift version's). */
    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    @Override
    protected String getPageTitle2() {
        // The title is chosen from newVersion, so setNewVersion must run before the title is read.
        return newVersion ? "录播课最新版" : "录播课赠送版";
    }

    public void setLessons(List<DBLesson> lessons) {
        this.lessons = lessons;
    }

    /**
     * Moves the highlight to the given row and redraws the list. The adapter must already exist,
     * which holds only after onCreateView. A value that matches no row, such as -1, clears the
     * highlight.
     */
    public void selectLesson(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p>
         * Implementers can call getItemAtPosition(position) if they need to access
         * the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Status 0 marks a lesson that is not open yet: the tap only shows a long toast and
            // keeps the current selection. The notice includes the publish date when that date is
            // positive, and otherwise uses the text without a date.
            DBLesson selected = (DBLesson)adapter.getItem(position);
            if (selected.getSafeStatus() == 0) {
                long publishDate = selected.getSafePublish_date();
                if (publishDate > 0) {
                    ToastUtils.showLong(getContext(), getResources().getString(R.string.lesson_prepare_notice_params, formatDate(publishDate)));
                } else {
                    ToastUtils.showLong(getContext(), getResources().getString(R.string.lesson_prepare_notice_no_params));
                }
            } else {
                // The highlight is set first. The listener then receives the adapter's whole list
                // and the tapped position, not just the tapped lesson.
                selectLesson(position);
                if (eventListener != null) {
                    eventListener.onItemClick(adapter.getDatas(), position);
                }
            }
            // Tracking runs for every tap, including taps on lessons that are not open yet.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * Treats time as milliseconds since the epoch and formats it as year, month and day in the
     * device's default time zone. A new formatter is built on each call.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * The host implements this to receive taps on open lessons. Only one listener is held; while
     * it is null, taps only move the highlight.
     */
    public interface EventListener {
        public void onItemClick(List<DBLesson> lessons, int position);
    }

    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onLessonSelected(int index) {

    }

    public void onUserVisibleChanged(boolean visible) {

    }

    public class CourseFolderAdapter extends AbstractBaseAdapter<DBLesson> {
        /**
         * Pads the one-based row number to at least two digits: position 0 shows 01 and position
         * 11 shows 12. Position 99 shows 100, because the pattern sets a minimum width, not a
         * maximum.
         */
        private DecimalFormat numberFormat = new DecimalFormat("00");
        /**
         * -1 matches no row, so nothing is highlighted until selectLesson is called.
         */
        private int selectedPosition = -1;
        private int learningColor = Color.parseColor("#f28919");
        private int completedColor = Color.parseColor("#0b86e5");

        public CourseFolderAdapter(Context activity) {
            super(activity);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            DBLesson lesson = (DBLesson)getItem(position);
            // Inflates a row only when no recycled view is passed in, and caches its two TextViews
            // in a ViewHolder tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson, null);
                viewHolder = new ViewHolder();
                viewHolder.lessonIndex = (TextView)convertView.findViewById(R.id.lesson_index);
                viewHolder.lessonName = (TextView)convertView.findViewById(R.id.lesson_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Every field is set again on each call, because a recycled row still carries the text
            // and colours of the lesson it showed before.
            viewHolder.lessonIndex.setText(numberFormat.format(position + 1));
            // The plain title is set first. setStudyStatus then replaces it with a badged version
            // for statuses 0 and 1, and any other status keeps the plain title. A null title skips
            // the badge, because its length is needed to place the span.
            viewHolder.lessonName.setText(lesson.getTitle());
            if (lesson.getTitle() != null) {
                setStudyStatus(viewHolder.lessonName, lesson.getSafeStudyProgress(), lesson.getTitle());
            }
            // The selected row shows both number and name in the primary colour; other rows use a
            // separate colour for each.
            if (selectedPosition == position) {
                viewHolder.lessonIndex.setTextColor(getActivity().getResources().getColor(R.color.primary_color));
                viewHolder.lessonName.setTextColor(getActivity().getResources().getColor(R.color.primary_color));
            } else {
                viewHolder.lessonIndex.setTextColor(getActivity().getResources().getColor(R.color.bottom_bar_divider_bg_color));
                viewHolder.lessonName.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_222222));
            }
            return convertView;
        }

        /**
         * Appends two spaces and a status label to the title, then draws a RoundedBackgroundSpan
         * in the status colour, sized from 10 dp converted to pixels, behind the label only. The
         * span starts at text.length() + 2, just past the spaces: with a 4-character title and a
         * 3-character label, the builder has length 9 and the span covers indices 6 to 9. Being
         * exclusive at both ends, the span does not grow when text is inserted at its edges.
         */
        private void setStudyStatus(TextView textView, int status, String text) {
            switch (status) {
                case 0:
                    SpannableStringBuilder builderDoing = new SpannableStringBuilder();
                    builderDoing.append(text);
                    builderDoing.append("  学习中");
                    RoundedBackgroundSpan span = new RoundedBackgroundSpan(mContext
                            , learningColor, learningColor, DisplayUtils.dp2px(mContext, 10.0F));
                    builderDoing.setSpan(span, text.length() + 2, builderDoing.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builderDoing);
                    break;
                case 1:
                    SpannableStringBuilder builderFinish = new SpannableStringBuilder();
                    builderFinish.append(text);
                    builderFinish.append("  已完成");
                    RoundedBackgroundSpan span1 = new RoundedBackgroundSpan(mContext
                            , completedColor, completedColor, DisplayUtils.dp2px(mContext, 10.0F));
                    builderFinish.setSpan(span1, text.length() + 2, builderFinish.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builderFinish);
                    break;
                default:
                    break;
            }

        }

        private class ViewHolder {
            public TextView lessonIndex;
            public TextView lessonName;
        }
    }

}

/*
 * Shows a live class's lessons in a RecyclerView, one row per lesson. Each row has the title, the
 * start and end times formatted as month-day hour:minute, and a state label worked out from the
 * clock when the row is bound. The label changes only when the row is bound again. One click
 * listener is shared by all rows and reads what it needs from the row's tags.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A live class's timetable: a row per lesson with its time and its state now. A row carries its
 * lesson as tag and the state as tag {@code R.id.class_status} for the click listener.
 */
public class MyOnlineCourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by status minus one, so getStatus must return 1, 2 or 3: 1 means not started, 2 live
     * now, 3 over. Any other value throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] STATUS_TEXTS = {R.string.course_live_not_started, R.string.course_live_now,
            R.string.course_live_over};

    private final Context context;
    private List<OnLiveClassDetail.LiveClassBean> data = new ArrayList<>();
    private View.OnClickListener onItemClickListener;
    /**
     * Formats in the device's default time zone. The Date constructor reads start_time and
     * end_time as epoch milliseconds.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    public MyOnlineCourseDetailAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Keeps the list reference without copying or notifying. A null list throws in getItemCount.
     */
    public void setData(List<OnLiveClassDetail.LiveClassBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. No views
        // are cached, so every bind looks them up with findViewById.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_online_course_lesson, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnLiveClassDetail.LiveClassBean lesson = data.get(position);
        // Checked against the current time at bind, so a lesson that starts or ends while its row
        // is on screen keeps its old label until rebound.
        int status = lesson.getStatus(System.currentTimeMillis());
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.lesson_name)).setText(lesson.title);
        ((TextView) view.findViewById(R.id.lesson_time)).setText(format.format(new Date(lesson.start_time))
                + " - " + format.format(new Date(lesson.end_time)));
        ((TextView) view.findViewById(R.id.class_status)).setText(STATUS_TEXTS[status - 1]);
        view.setTag(lesson);
        view.setTag(R.id.class_status, status);
        // Set on every bind. If no listener has been set yet, this passes null and clears any
        // earlier one on a recycled row.
        view.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

/*
 * Builds the notice list's rows from a list the caller owns and keeps; the adapter holds no copy,
 * so its count and items always read that list directly. getView reuses a recycled row or inflates
 * item_announce, then sets the unread dot, the title and the push day on it. One formatter in the
 * default locale renders each push time as a day string.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.storage.bean.Announce;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the notice list: a dot while a notice is unread, its title and the day it was pushed.
 */
public class AnnounceAdapter extends BaseAdapter {

    private final List<Announce> announces;
    /**
     * Built once per adapter and reused for every row, with the locale fixed when the adapter is
     * created.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public AnnounceAdapter(List<Announce> announces) {
        this.announces = announces;
    }

    @Override
    public int getCount() {
        return announces.size();
    }

    @Override
    public Announce getItem(int position) {
        return announces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce, parent, false);
        // The push time goes through new Date(long), so it is read as milliseconds since the
        // epoch; 0 renders as 1970-01-01 in UTC.
        Announce announce = getItem(position);
        // A null flag counts as unread, so the dot shows; checking for null first also avoids the
        // exception that unboxing null would throw.
        boolean read = announce.getIs_read() != null && announce.getIs_read();
        // Visibility is set on both branches so a recycled row never keeps the last notice's dot;
        // INVISIBLE rather than GONE keeps the dot's space, so titles stay in place.
        view.findViewById(R.id.announce_unread).setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.announce_title)).setText(announce.getTitle());
        ((TextView) view.findViewById(R.id.announce_time)).setText(dayFormat.format(new Date(announce.getPush_time())));
        return view;
    }
}

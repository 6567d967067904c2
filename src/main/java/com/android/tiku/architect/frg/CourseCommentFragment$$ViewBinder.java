/*
 * Copies the two views of the comment layout into the fragment's package-private fields in bind
 * and clears both in unbind. ButterKnife's findRequiredView fails with the quoted field name when
 * an id is missing from the inflated layout.
 */
package com.android.tiku.architect.frg;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

public class CourseCommentFragment$$ViewBinder<T extends CourseCommentFragment> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.comment_recycler_view,
                "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.comment_recycler_view,
                "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.no_data_view, "field 'no_data_view'");
        target.no_data_view = view;
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        // Once these are cleared, callbacks that test mRecyclerView for null skip their view
        // updates.
        target.no_data_view = null;
    }
}

/*
 * Binds a chart section laid out as a LinearLayout that holds a ViewPager and a custom TabLayout,
 * and exposes both to callers. bind finds the two children by ID and fails fast if either is
 * absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;

public final class ReportLayoutChartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TabLayout tabLayout;

    private ReportLayoutChartBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportLayoutChartBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // If pager is missing, the tab layout is never searched; binding stops at the first absent
        // child.
        missingId: {
            id = R.id.pager;
            // The reported name for this lookup is "pager", the resource name, even though the
            // field is viewPager.
            missingId = "pager";
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            missingId = "tabLayout";
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout.
            return new ReportLayoutChartBinding((LinearLayout) rootView, viewPager, tabLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * The header of a solution pager: back on the left, the exercise or paper name in the middle and
 * the number of the page shown ("3/10") on the right.
 */
public class SolutionHeader extends RelativeLayout implements IThemable {

    private final TextView back;
    private final TextView title;
    private final TextView index;

    public SolutionHeader(Context context) {
        this(context, null);
    }

    public SolutionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.report_header_solution, this, true);
        back = findViewById(R.id.report_solution_header_back);
        title = findViewById(R.id.report_solution_header_title);
        index = findViewById(R.id.report_solution_header_index);
        applyTheme();
    }

    public void setOnBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Shows the page shown (1-based) out of {@code total}; nothing when there are no pages. */
    public void setIndex(int current, int total) {
        index.setText(total <= 0 ? "" : current + "/" + total);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().setBackgroundColor(this, R.color.practice_header_bg_color);
        getThemePlugin().setTextColor(back, R.color.practice_header_text_color);
        getThemePlugin().setLeftDrawable(back, R.drawable.selector_common_back);
        getThemePlugin().setTextColor(title, R.color.question_paragraph_title_color);
        getThemePlugin().setTextColor(index, R.color.practice_header_text_color);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}

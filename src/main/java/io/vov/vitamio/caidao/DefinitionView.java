/*
 * Row of three definition choices that reports a tap to one registered listener as a code: 1 for
 * ultra clear, 2 for high and 3 for standard. It remembers the last code sent, so tapping the
 * current choice again reports nothing. Every tap, reported or not, is passed to click tracking
 * before the method returns.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DefinitionView extends LinearLayout implements View.OnClickListener {
    /**
     * Last code sent to the listener. It starts at 0, which matches none of the choices, so the
     * first tap on any of them is always reported.
     */
    private int currentDefinition;
    private OnDefinitionClickListener definitionListener;

    public interface OnDefinitionClickListener {
        public void onDefClick(int position);
    }

    public DefinitionView(Context context) {
        super(context);
        float scale = getContext().getResources().getDisplayMetrics().density;
        initViews(context);
    }

    public DefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scale = getContext().getResources().getDisplayMetrics().density;
        initViews(context);
    }

    public DefinitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float scale = getContext().getResources().getDisplayMetrics().density;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot set, so the three labels found below live inside this view.
        View layout = inflater.inflate(R.layout.definition_layout, this, true);

        TextView definitionUltraView = layout.findViewById(R.id.tv_definition_ultra_clear);
        TextView definitionHighView = layout.findViewById(R.id.tv_definition_high);
        TextView definitionStandardView = layout.findViewById(R.id.tv_definition_standard);
        definitionUltraView.setOnClickListener(this);
        definitionHighView.setOnClickListener(this);
        definitionStandardView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Without a listener no code is recorded, so a tap made before a listener is registered
        // does not become the current choice.
        if (definitionListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (id == R.id.tv_definition_ultra_clear) {
            if (currentDefinition == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The listener runs before the code is stored, so if it throws, currentDefinition
            // keeps its old value and the same tap can be reported again.
            definitionListener.onDefClick(1);
            currentDefinition = 1;
        } else if (id == R.id.tv_definition_high) {
            if (currentDefinition == 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            definitionListener.onDefClick(2);
            currentDefinition = 2;
        } else if (id == R.id.tv_definition_standard) {
            if (currentDefinition == 3) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            definitionListener.onDefClick(3);
            currentDefinition = 3;
        }
        // Reached after every reported tap, and also for ids outside the three choices, which
        // change nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnDefinitionClickListener(OnDefinitionClickListener listener) {
        definitionListener = listener;
    }
}

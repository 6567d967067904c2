/*
 * Shows up to three definition choices (high, normal, low) in a landscape video overlay and marks
 * one of them as selected. setDefinitions hides each choice whose link is null or empty, then
 * applies the caller's chosen type. A tap on a choice first selects it locally, then passes its
 * type code (1, 2 or 3) to the registered listener, then reports the click for analytics tracking.
 * The click handlers and setDefinitionShowStateByType use the same type codes.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * des:录播课列表视频横屏的清晰度切换
 */
public class CourseVideoDefinitionView extends RelativeLayout {

    /**
     * These child rows come from the inflated layout, and only their visibility and selected state
     * are changed here.
     */
    private View highDefinitionView;
    private View normalDefinitionView;
    private View lowDefinitionView;
    /**
     * This may be null, so each click handler checks it before calling it.
     */
    private OnCourseVideoDefinitionClickListener definitionClickListener;

    /**
     * The type is 1 for high, 2 for normal and 3 for low definition, the same codes used by
     * setDefinitionShowStateByType.
     */
    public interface OnCourseVideoDefinitionClickListener {
        void onCourseVideoDefinitionClick(int type);
    }

    public CourseVideoDefinitionView(Context context) {
        this(context, null);
    }

    public CourseVideoDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot true so the three rows become children of this
        // view and the findViewById calls below can find them. If an id is missing, the
        // setOnClickListener call on that row throws a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.pc_course_horizontal_video_definition_layout, this, true);
        highDefinitionView = findViewById(R.id.course_horizontal_high_definition_view);
        normalDefinitionView = findViewById(R.id.course_horizontal_normal_definition_view);
        lowDefinitionView = findViewById(R.id.course_horizontal_low_definition_view);

        highDefinitionView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The highlight is updated before the listener is called, so the view shows the
                // new choice even when no listener is set.
                int type = 1;
                setDefinitionShowStateByType(type);
                if (definitionClickListener != null) {
                    definitionClickListener.onCourseVideoDefinitionClick(type);
                }
                // Click tracking runs last, after the listener has returned.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        normalDefinitionView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                int type = 2;
                setDefinitionShowStateByType(type);
                if (definitionClickListener != null) {
                    definitionClickListener.onCourseVideoDefinitionClick(type);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lowDefinitionView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                int type = 3;
                setDefinitionShowStateByType(type);
                if (definitionClickListener != null) {
                    definitionClickListener.onCourseVideoDefinitionClick(type);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Passing null stops clicks from being forwarded, but tapping a row still changes the
     * highlight.
     */
    public void setOnCourseVideoDefinitionClickListener(OnCourseVideoDefinitionClickListener definitionClickListener) {
        this.definitionClickListener = definitionClickListener;
    }

    /**
     * @param highDefinition 高清视频清晰度链接
     * @param normalDefinition 标清视频清晰度链接
     * @param lowDefinition 流畅视频清晰度链接
     * @param selectDefinitionType 选中的清晰度类型
     */
    public void setDefinitions(String highDefinition, String normalDefinition, String lowDefinition, int selectDefinitionType){
        // Visibility depends only on whether each link is null or empty, and the links themselves
        // are not kept. For example, ("a", "", null, 1) shows only the high row and selects it.
        if (TextUtils.isEmpty(highDefinition)){
            highDefinitionView.setVisibility(GONE);
        }else {
            highDefinitionView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(normalDefinition)){
            normalDefinitionView.setVisibility(GONE);
        }else {
            normalDefinitionView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(lowDefinition)){
            lowDefinitionView.setVisibility(GONE);
        }else {
            lowDefinitionView.setVisibility(VISIBLE);
        }

        // The selection is applied whatever the visibility, so a type whose row was just set to
        // GONE is still marked selected.
        setDefinitionShowStateByType(selectDefinitionType);

    }

    /**
     * 根据type来设置显示状态
     * @param type 1 高清，2 标清，3 流畅
     */
    private void setDefinitionShowStateByType(int type){
        // Each case selects one row and clears the other two. Any type other than 1, 2 or 3
        // matches no case and leaves all three selected states unchanged.
        switch (type){
            case 1:
                highDefinitionView.setSelected(true);
                normalDefinitionView.setSelected(false);
                lowDefinitionView.setSelected(false);
                break;
            case 2:
                highDefinitionView.setSelected(false);
                normalDefinitionView.setSelected(true);
                lowDefinitionView.setSelected(false);
                break;
            case 3:
                highDefinitionView.setSelected(false);
                normalDefinitionView.setSelected(false);
                lowDefinitionView.setSelected(true);
                break;
        }
    }

}

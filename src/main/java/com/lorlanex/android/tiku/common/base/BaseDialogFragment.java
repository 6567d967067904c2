/*
 * Base dialog fragment that builds its own Dialog with a theme taken from the host activity's
 * alert-dialog attribute. It sets cancel rules, the layout and the title, and fills an optional
 * loading text view, then gives subclasses a hook. Subclasses must supply the layout id and may
 * override the theme, title, loading message and configuration. Lifecycle and visibility callbacks
 * are passed to the analytics tracker after the framework call.
 */
package com.lorlanex.android.tiku.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.tiku.health.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Back-press cancelling follows the fragment's cancelable flag, but touching outside never
     * dismisses the dialog unless a subclass overrides this.
     */
    protected void configureDialog(Dialog dialog){
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Steps run in this order: theme, cancel rules, content, title, loading text, then
        // onDialogCreated. The loading-text lookup and the hook need the content view already set.
        Dialog dialog = new Dialog(getActivity(), getThemeResId());
        configureDialog(dialog);

        dialog.setContentView(getLayoutId());
        dialog.setTitle(getDialogTitle());

        // Only layouts that contain tv_loading_msg get the loading message; other layouts skip
        // this step.
        TextView tvLoadingMsg = (TextView) dialog.findViewById(R.id.tv_loading_msg);
        if (tvLoadingMsg != null) {
            tvLoadingMsg.setText(getLoadingMessage());
        }

        onDialogCreated(dialog);
        return dialog;
    }

    protected abstract int getLayoutId();

    /**
     * loading message of dialog
     */
    protected String getLoadingMessage() {
        return "";
    }

    protected void onDialogCreated(Dialog dialog){
    }

    protected int getThemeResId() {
        TypedValue outValue = new TypedValue();
        // The theme resource comes from the activity's alertDialogTheme attribute, so the dialog
        // follows the host activity's theme.
        getActivity().getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    protected String getDialogTitle() {
        return "";
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these overrides calls super first and then reports the same event to the
        // analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}

/*
 * Base popup with a transparent background and wrap-content size. Subclasses inflate their content
 * with `setLayout` and then look up child views with `findView`.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class CustomPopupWindow extends PopupWindow {

    protected Context context;

    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLayout(int res) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the root's layout params, so the window size comes only
        // from `setWidth` and `setHeight`.
        View layout = inflater.inflate(res, null);
        this.setContentView(layout);
    }

    /**
     * Valid only after `setLayout`; before that, there is no content view to search.
     */
    protected View findView(int id) {
        return getContentView().findViewById(id);
    }
}

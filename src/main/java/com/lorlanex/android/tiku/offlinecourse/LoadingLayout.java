/*
 * A FrameLayout that inflates a status layout and shows one of four children at a time: a progress
 * bar, an empty-page text, a network-error text or an error text. setState chooses which one is
 * visible. The constructor applies icons and texts from XML attributes, then starts in the loading
 * state. When a listener is set, tapping the network or error text switches back to loading and
 * calls onReLoad, so the host can fetch again and call setState with the outcome.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 加载中 / 空页面 / 网络错误 / 错误页 的状态布局
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * The four children are looked up once in the constructor. setState only toggles their
     * visibility.
     */
    private ProgressBar progressBar;
    private TextView emptyText;
    private TextView networkText;
    private TextView errorText;

    /**
     * Stays null until setLoadingLayoutListener is called. While it is null, taps on the retry
     * texts are only tracked and do not reload.
     */
    private OnLoadingLayoutListener listener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT params
        // are supplied explicitly when adding the view.
        View view = LayoutInflater.from(context).inflate(R.layout.edu_loading_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);

        // These IDs must exist in edu_loading_layout. A missing network or error text would throw
        // at setOnClickListener below.
        progressBar = findViewById(R.id.loading_progress_bar);
        emptyText = findViewById(R.id.loading_empty_text);
        networkText = findViewById(R.id.loading_network_text);
        networkText.setOnClickListener(this);
        errorText = findViewById(R.id.tv_error_page_desc);
        errorText.setOnClickListener(this);

        // getIndex returns positions within the LoadingLayout styleable array, so 0 to 3 below
        // follow the order of the attributes declared there, not resource IDs. Only attributes
        // that have a value are visited.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.lorlanex.android.tiku.R.styleable.LoadingLayout);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i ++) {
            int attr = ta.getIndex(i);
            if (attr == 0) {
                // 空页面图标
                Drawable icon = ta.getDrawable(attr);
                // A null drawable keeps the layout's own icon. Any icon given is drawn above the
                // text.
                if (icon != null) {
                    emptyText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                }
            } else if (attr == 1) {
                // 空页面文字
                emptyText.setText(ta.getString(attr));
            } else if (attr == 2) {
                // 网络错误图标
                Drawable icon = ta.getDrawable(attr);
                if (icon != null) {
                    networkText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                }
            } else if (attr == 3) {
                // 网络错误文字
                networkText.setText(ta.getString(attr));
            }
        }
        // The TypedArray is released once all values have been read, because it comes from a
        // shared pool.
        ta.recycle();

        // Every instance starts out showing the progress bar, so the host only needs to call
        // setState once a result arrives.
        setState(1);
    }

    /**
     * 状态
     * 1 loading:正在加载，显示的是进度条
     * 2 network error:网络错误
     * 3 empty:为空，显示一个空页面
     * 4 error:显示错误页
     *
     * @param state
     */
    public void setState(int state) {
        // Each numbered case makes one child VISIBLE and sets the others to GONE, so hidden
        // children take no space. For example, setState(3) leaves only the empty text on screen.
        switch (state) {
            case 1: {
                progressBar.setVisibility(View.VISIBLE);
                networkText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            }
            case 3: {
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            }

            case 4: {
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            }
            // Any other number, such as 0 or 5, shows the progress bar and hides the empty and
            // network texts.
            default: {
                progressBar.setVisibility(View.VISIBLE);
                networkText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    public void setEmptyText(String text) {
        if (emptyText != null) emptyText.setText(text);
    }

    public void setErrorText(String text) {
        if (errorText != null) errorText.setText(text);
    }

    /**
     * Both arguments are resource IDs. Resources.getDrawable throws if iconRes does not resolve.
     */
    public void setEmptyDrawableAndText(int iconRes, int textRes) {
        if (emptyText != null) {
            Drawable drawable = getResources().getDrawable(iconRes);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            emptyText.setText(getResources().getString(textRes));
        }
    }

    public void setLoadingLayoutListener(OnLoadingLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loading_network_text || id == R.id.tv_error_page_desc) {
            if (listener != null) {
                // Loading is shown before the callback runs, so a setState call made inside
                // onReLoad wins.
                setState(1);
                listener.onReLoad(this);
            }
        }
        // The click is reported to the analytics helper for every tap, whether or not a listener
        // is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnLoadingLayoutListener {
        void onReLoad(LoadingLayout loadingLayout);
    }
}

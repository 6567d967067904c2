package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * Shows a unit label beside a numeric price, both in the same colour. It can also show the price as
 * free, or struck through (an original price next to a sale price).
 */
public class PriceView extends RelativeLayout{
    /**
     * 前面的单位
     */
    private TextView unitView;

    /**
     * 价格数值
     */
    private TextView numberView;

    private int priceColor = 0;

    /**
     * Defaults are pixel values, because they are passed as fallbacks to getDimensionPixelSize and
     * later converted with px2sp.
     */
    private int numberSize = 13;

    private int unitSize = 13;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.priceViewStyle);
        priceColor = ty.getColor(R.styleable.priceViewStyle_priceViewColor, getResources().getColor(R.color.price_view_text_color));
        unitSize = ty.getDimensionPixelSize(R.styleable.priceViewStyle_priceViewUnitSize, unitSize);
        numberSize = ty.getDimensionPixelSize(R.styleable.priceViewStyle_priceViewNumberSize, numberSize);
        ty.recycle();

        // Must run after the attributes are read, since it applies priceColor and the sizes.
        initViews();
    }

    public void initViews() {
        // Inflated with no parent, so the layout's root params are ignored. addView gives it
        // default RelativeLayout params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.platform_price_view_layout, null);

        unitView = view.findViewById(R.id.price_unit);
        numberView = view.findViewById(R.id.price_number);

        setPriceColor(priceColor);
        // setTextSize(float) takes sp, so the pixel sizes read from attributes are converted back.
        unitView.setTextSize(DisplayUtils.px2sp(getContext(), unitSize));
        numberView.setTextSize(DisplayUtils.px2sp(getContext(), numberSize));

        addView(view);
    }


    /**
     * Every setPrice call shows the unit view again.
     */
    public void setPrice(int price) {
        unitView.setVisibility(VISIBLE);
        numberView.setText(String.valueOf(price));
    }

    /** Also takes styled text (e.g. a SpannableString with a smaller "起" suffix). */
    public void setPrice(CharSequence price) {
        unitView.setVisibility(VISIBLE);
        numberView.setText(price);
    }

    /** Shows "免费" in place of the unit and number. */
    public void showFree() {
        unitView.setVisibility(GONE);
        numberView.setText(R.string.platform_price_free);
    }

    /** Strikes the unit and number through. */
    public void showDeleteLine() {
        unitView.setPaintFlags(unitView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        numberView.setPaintFlags(numberView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Takes a resolved colour value, not a resource id. The value is passed straight to
     * setTextColor.
     */
    public void setPriceColor(int colorId) {
        unitView.setTextColor(colorId);
        numberView.setTextColor(colorId);
    }
    
    
}

package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tiku.health.R;
import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;
import com.lorlanex.android.tiku.model.Banner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner pictures of a looping pager (the list holds the copies at its ends). A default
 * adapter shows the placeholder picture and takes no taps; a tap on a banner records the click
 * event and tells the listener with the banner's real position.
 */
public class ImgPagerAdapter extends LoopPagerAdapter<Banner> {

    public interface OnImageClickListener {
        void onImageClicked(View view, Banner banner, int currentPos);
    }

    private final boolean isDefault;
    private OnImageClickListener listener;
    private String clickEvent;

    public ImgPagerAdapter(List<Banner> banners, boolean isDefault, Context context) {
        super(context, banners, null);
        this.isDefault = isDefault;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /** The statistics event a tap records. */
    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    /** {@code true} adds the end copies a looping pager needs; {@code false}: the list given holds them. */
    public void setInfinite(boolean infinite) {
        int count = getCount();
        if (infinite && count > 1) {
            List<Banner> looped = new ArrayList<>();
            looped.add(getItem(count - 1));
            for (int i = 0; i < count; i++) {
                looped.add(getItem(i));
            }
            looped.add(getItem(0));
            setData(looped);
        }
    }

    @Override
    protected Object onInstantiateItem(ViewGroup container, final int position, final Banner banner) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isDefault || banner == null) {
            image.setImageResource(R.mipmap.banner_default);
            return image;
        }
        Glide.with(container.getContext()).load(banner.path).placeholder(R.mipmap.banner_default).into(image);
        image.setOnClickListener(v -> {
            if (clickEvent != null) {
                MobclickAgent.onEvent(v.getContext(), clickEvent);
            }
            if (listener != null) {
                listener.onImageClicked(v, banner, toRealPosition(position));
            }
        });
        return image;
    }
}

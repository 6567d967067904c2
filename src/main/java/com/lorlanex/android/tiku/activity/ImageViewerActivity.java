/*
 * Shows one or more images full screen in a swipeable pager, with a dot indicator, starting at a
 * chosen index. The URL list and start index come from the Intent extras "extra_sources" and
 * "select_position". Each page is a zoomable image view created when the pager asks for it. Glide
 * loads the URL as a bitmap and then hands it to that view. A confirmed single tap on any page
 * finishes the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.PagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：图片查看页面
 */
public class ImageViewerActivity extends BaseActivity{
    /**
     * This is null when the extra is missing, and getCount then reports zero pages.
     */
    private List<String> imageUrls;
    private int startPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrls = getIntent().getStringArrayListExtra("extra_sources");
        // This defaults to 0, which is what a createIntent-built Intent gets, because that Intent
        // sets no position.
        startPosition = getIntent().getIntExtra("select_position", 0);
        setContentView(R.layout.activity_image_viewer);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Both callbacks close the viewer. In the shown code only onSingleClick is ever called.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(new OnSingleTapImageOutsideListener() {
            @Override
            public void onSingleTapImageOutside() {
                finish();
            }

            @Override
            public void onSingleClick() {
                finish();
            }
        });
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // The start page is set only after the adapter and the indicator are attached, so the
        // indicator starts on the same page.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private OnSingleTapImageOutsideListener listener;

        public ImagePagerAdapter(OnSingleTapImageOutsideListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is created for every page the pager asks for, and destroyItem removes it
            // again when the page leaves the pager's window.
            SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(container.getContext());
            final GestureDetector detector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (listener != null) {
                        listener.onSingleClick();
                        return true;
                    }
                    return super.onSingleTapConfirmed(e);
                }
            });
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result is returned. When the detector reports an event as
                    // unhandled, the image view's own touch handling, such as panning and zooming,
                    // still runs.
                    return detector.onTouchEvent(event);
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(layoutParams);
            container.addView(photoView, layoutParams);
            // The load runs asynchronously, and the bitmap reaches the page only when
            // GlideSimpleTarget's onResourceReady fires.
            Glide.with(ImageViewerActivity.this)
                    .load(imageUrls.get(position))
                    .asBitmap().into(new GlideSimpleTarget(photoView));
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the view itself, because instantiateItem returns the view it added.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public interface OnSingleTapImageOutsideListener {
        void onSingleTapImageOutside();

        void onSingleClick();
    }

    // image target
    private class GlideSimpleTarget extends SimpleTarget<Bitmap> {
        /**
         * The view that receives the loaded bitmap, one target for each page.
         */
        private SubsamplingScaleImageView target;

        public GlideSimpleTarget(SubsamplingScaleImageView photoView) {
            target = photoView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // The full bitmap is handed to the subsampling view, which handles the scaling for
            // display and zoom.
            target.setImage(ImageSource.bitmap(resource));
        }
    }

    /**
     * Builds an Intent for exactly one image. No start position is set, so the viewer opens at
     * index 0 and the indicator shows a single dot.
     */
    public static Intent createIntent(Context context, String src) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        ArrayList<String> images = new ArrayList<String>(1);
        images.add(src);
        intent.putStringArrayListExtra("extra_sources", images);
        return intent;
    }
}

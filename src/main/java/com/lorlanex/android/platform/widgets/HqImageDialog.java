/*
 * Shows a dialog built around one clickable image, loaded from a bitmap, a resource id or a URL
 * through Glide, plus close icons that dismiss it. Setters store the size, image source, listener
 * and layout choice in fields, and onCreate reads them once, so they must be set before the dialog
 * is first shown. The Builder collects these values in HqImageDialogParams and copies them onto a
 * new dialog in create. With the secondary layout, a second image inside a centered layout and a
 * bottom close icon replace the primary image and the top close icon.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HqImageDialog extends Dialog {

    private ImageView image;
    private ImageView secondaryImage;
    private ImageView closeButton;
    private ImageView bottomCloseButton;
    private HqImageDialog.OnImageClickListener clickListener;
    private ImageSource imageSource;
    /**
     * Layout size in pixels for the chosen image view; applied only when both are above 0,
     * otherwise the layout's own size stays.
     */
    private int width;
    private int height;
    private boolean useSecondaryImage;
    private ViewGroup centerLayout;


    public HqImageDialog(Context context) {
        super(context, R.style.Platform_HqDialog);
    }


    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.platform_dialog_hq_image);

        image = findViewById(R.id.image);
        secondaryImage = findViewById(R.id.image2);
        closeButton = findViewById(R.id.iv_close);
        bottomCloseButton = findViewById(R.id.iv_bottom_close);
        centerLayout = findViewById(R.id.constaint_layout_center);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bottomCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sizing, loading and the click handler below all go to whichever image view is chosen
        // here: the primary one by default, the secondary one when requested.
        ImageView imageView = image;

        if (useSecondaryImage) {
            showSecondaryLayout();
            imageView = secondaryImage;
        }


        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            params.width = width;
            imageView.setLayoutParams(params);
        }

        // Sources are tried in order: bitmap, then a resource id above 0, then a URL; a source
        // holding both a resource id and a URL shows the resource and ignores the URL.
        if (imageSource != null) {
            if (imageSource.getBitmap() != null) {
                imageView.setImageBitmap(imageSource.getBitmap());
            } else if (imageSource.getResId() > 0) {
                imageView.setImageResource(imageSource.getResId());
            } else if (imageSource.getUrl() != null) {
                Glide.with(getContext())
                        .load(imageSource.getUrl())
                        .into(imageView);
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The dialog is dismissed before the listener is told of the click.
                dismiss();
                if (clickListener != null) {
                    clickListener.onImageClicked(HqImageDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageSource(ImageSource source) {
        this.imageSource = source;
    }

    public void setOnImageClickListener(HqImageDialog.OnImageClickListener listener) {
        clickListener = listener;
    }


    public void setUseSecondaryImage(boolean useSecondaryImage) {
        this.useSecondaryImage = useSecondaryImage;
    }

    /**
     * Uses the views looked up in onCreate, so it can only run after those lookups.
     */
    private void showSecondaryLayout() {
        closeButton.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        centerLayout.setVisibility(View.VISIBLE);
        bottomCloseButton.setVisibility(View.VISIBLE);
        secondaryImage.setVisibility(View.VISIBLE);
    }


    public interface OnImageClickListener {
        void onImageClicked(HqImageDialog dialog);
    }

    private static class HqImageDialogParams {
        public final Context context;
        HqImageDialog.OnImageClickListener clickListener;
        ImageSource imageSource;
        int width;
        int height;

        HqImageDialogParams(Context context) {
            this.context = context;
        }

        /**
         * All four values are copied even when unset; onCreate then skips sizing for a 0 width or
         * height and skips loading for a null source.
         */
        public void apply(HqImageDialog dialog) {
            dialog.setWidth(width);
            dialog.setHeight(height);
            dialog.setImageSource(imageSource);
            dialog.setOnImageClickListener(clickListener);
        }
    }

    public static class Builder {

        private HqImageDialogParams params;

        public Builder(Context context) {
            params = new HqImageDialogParams(context);
        }

        public HqImageDialog.Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public HqImageDialog.Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public HqImageDialog.Builder setImage(ImageSource source, HqImageDialog.OnImageClickListener listener) {
            params.imageSource = source;
            params.clickListener = listener;
            return this;
        }

        /**
         * The flag is set only when true, since the dialog's own default is already false.
         */
        public HqImageDialog create(boolean useSecondaryImage) {
            HqImageDialog dialog = new HqImageDialog(params.context);
            if (useSecondaryImage) {
                dialog.setUseSecondaryImage(useSecondaryImage);
            }

            params.apply(dialog);

            // Every built dialog ignores back presses and outside touches, so it closes through
            // its close icons, an image click or a dismiss call.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }
}

/*
 * Shows a QR and barcode scanning screen built on the ZXing embedded CaptureManager and
 * CompoundBarcodeView. onCreate binds the title bar, hides the flashlight button on devices
 * without a flash, starts decoding and then customizes the viewfinder frame and the status text
 * position. Each lifecycle step and the saved state are forwarded to the CaptureManager, and torch
 * callbacks keep the flashlight button text in step with the torch.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.widgets.FrameViewfinderView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CaptureActivity extends BaseActivity implements
        CompoundBarcodeView.TorchListener, View.OnClickListener{

    @BindView(R.id.btn_title_right)
    ImageView mRecent;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView tv_middle_title;
    private CaptureManager captureManager;
    private CompoundBarcodeView barcodeView;
    private Button flashlightButton;


    /**
     * Asks the package manager for the camera flash feature; when it is absent, onCreate hides the
     * flashlight button.
     */
    private boolean hasFlashlight() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 调整状态，需要根据这个文字的高度关系调整下位置
     */
    private void adjustStatusViewMargin() {
        TextView statusView = barcodeView.getStatusView();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The margin is 60 raw pixels plus half of the 250dp viewfinder in pixels; at a density of
        // 2, that is 60 + 500 / 2 = 310 px.
        int keyboardHeight = 60;
        float scanViewFinderHeight = DpUtils.dp2px(getResources(), 250);
        params.topMargin = (int) (keyboardHeight + scanViewFinderHeight / 2);
        statusView.requestLayout();
        statusView.invalidate();
    }

    private void setupTitleBar() {
        ((View) mTvArrowTitle.getParent()).setBackgroundResource(R.color.common_transparent_color);
        tv_middle_title.setText("扫码看解析");
        mTvArrowTitle.setOnClickListener(this);
        mRecent.setOnClickListener(this);
    }

    /**
     * 设置viewfinderView
     */
    private void setupViewfinderFrame() {
        // The cast requires the layout's viewfinder to be a FrameViewfinderView and fails
        // otherwise.
        FrameViewfinderView viewfinderView = (FrameViewfinderView) barcodeView.getViewFinder();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_stroke);
        viewfinderView.setFrameEdge(bitmap);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
          case R.id.tv_arrow_title:
             finish();
              break;
          // The right title button only logs and opens nothing.
          case R.id.btn_title_right:
            LogUtils.d("capture, right click--recent");
              break;
          default:
              break;
      }
        // The click is reported to Sensors Data after the switch, for every view including
        // unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);
        // Binding comes before setupTitleBar, which uses the bound title views.
        ButterKnife.bind(this);
        setupTitleBar();
        barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);

        flashlightButton = (Button) findViewById(R.id.switch_flashlight);

        if (!hasFlashlight()) {
            flashlightButton.setVisibility(View.GONE);
        }
        // The intent and saved state must be applied before decode starts scanning.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        setupViewfinderFrame();
        adjustStatusViewMargin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view handles the key first, and the default handling runs only when it does
        // not consume the key.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOn() {
        flashlightButton.setText(R.string.turn_off_flashlight);
    }

    @Override
    public void onTorchOff() {
        flashlightButton.setText(R.string.turn_on_flashlight);
    }

    public void switchFlashlight(View view) {
        // The torch state is read from the button text, which onTorchOn and onTorchOff keep
        // current, so the button label decides whether the torch turns on or off.
        if (getString(R.string.turn_on_flashlight).equals(flashlightButton.getText())) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }
}

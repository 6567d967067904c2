/*
 * Activity base that places phone calls and handles the CALL_PHONE permission result. callPhone
 * and checkPermissionAndCallPhone store the number in phoneNumber and pass it with a fixed request
 * code to IntentUtils. When the result for that code arrives, a grant retries the call with the
 * stored number or the default one. A denial shows a toast if a rationale should be shown, or
 * otherwise a dialog that offers the app's settings page. Results for other request codes go to
 * the superclass.
 */
package com.lorlanex.android.tiku.common.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.android.tiku.health.R;
import com.lorsato.common.widget.CommonDialog;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.utils.IntentUtils;

public class BasePermissionivity extends BaseActivity {
    /**
     * Holds the last number requested, so the permission callback can retry the same call.
     */
    private String phoneNumber;

    /**
     * The request code that onRequestPermissionsResult matches to recognise call-phone results.
     */
    public static final int PERMISSIONS_REQUEST_CALL_PHONE = 10001;

    /**
     * 外部调用尝试打电话
     */
    public void callPhone(String phone) {
        // Empty or null numbers are ignored and leave phoneNumber unchanged.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        phoneNumber = phone;
        IntentUtils.callPhoneBycheckPermission(this, phone, PERMISSIONS_REQUEST_CALL_PHONE);
    }

    protected void checkPermissionAndCallPhone() {
        // This overwrites any number stored by an earlier callPhone with the default number.
        phoneNumber = getDefaultPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            Log.e("TAG", "BasePermissionivity checkPermissionAndCallPhone phoneNumber cannot be empty!");
            return;
        }

        IntentUtils.callPhoneBycheckPermission(this, phoneNumber, PERMISSIONS_REQUEST_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant retries with the stored number, or with the default number if none is
                // stored.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    callPhone(phoneNumber);
                } else {
                    checkPermissionAndCallPhone();
                }
            } else {
                // When a rationale should be shown, a short toast explains the loss. Otherwise a
                // dialog offers to open the app info screen, where the permission can be changed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {
                    ToastUtil.showMessage(getApplicationContext(), "关闭拨打电话权限将导致您无法拨打电话");
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(true);
                    builder.setMessage(R.string.message_call_phone_deny_again);
                    builder.setLeftButton("取消", null);
                    builder.setRightButton("确定", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            IntentUtils.showAppInfo(BasePermissionivity.this);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Subclasses override this to supply the number used by checkPermissionAndCallPhone.
     */
    protected String getDefaultPhoneNumber() {
        return "4000000000";
    }
}

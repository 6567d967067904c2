/*
 * Replaces the signed-in user's avatar through a picker and an upload, with no layout of its own.
 * onCreate launches the system image picker on a fresh start. onActivityResult reads the chosen
 * picture into memory, uploads it as a multipart part, and on success stores the returned face
 * address in the user from UserStore. Every path through onActivityResult ends in finish, with
 * RESULT_OK only after a successful upload.
 */
package com.lorlanex.android.account.ui.changehead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Changes the avatar (request 2): the user picks a picture with the system's picker, it is
 * uploaded, and the server's address for it becomes the stored user's face; RESULT_OK then.
 */
public class ChooseUserHeaderActivity extends BaseActivity {

    private static final int PICK_IMAGE = 1;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChooseUserHeaderActivity.class), 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the earlier picker's result still arrives, and
        // launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // With no app able to handle the intent, startActivityForResult would throw
            // ActivityNotFoundException, so the screen closes with a message instead.
            if (pick.resolveActivity(getPackageManager()) == null) {
                ToastUtil.showMessage(this, R.string.account_no_image_picker);
                finish();
                return;
            }
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request, or a result without a content Uri ends
        // the screen with no change.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        byte[] image;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes; a null stream from the
            // resolver leaves the image empty.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            ToastUtil.showMessage(this, R.string.account_request_failure);
            finish();
            return;
        }
        final User user = UserStore.getInstance().getUser();
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "avatar.jpg",
                RequestBody.create(MediaType.parse("image/*"), image));
        showLoading();
        AccountRes.checked(AccountRepoFactory.getInstance().getAccountApi()
                        .uploadAvatar(user.getId(), user.getPassport(), part))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Only the face changes locally; the rest of the stored user object is saved
                    // back as it was.
                    user.setFace(res.data.face);
                    UserStore.getInstance().saveUser(user);
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    ToastUtil.showMessage(this, R.string.account_request_failure);
                    finish();
                });
    }
}

/*
 * Signs in with a name and password typed on its own layout. The login button checks both fields
 * and sends them to the account repository off the main thread. It then hands the answer to the
 * inherited handleLoginResponse, which stores the user or shows why not. Only on success are the
 * name and password saved and the screen closed.
 */
package com.lorlanex.android.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.ui.widget.NewEditTextLayout;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.yy.android.educommon.log.YLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login by account name (or phone) and password. A success keeps the name and password (the web
 * live room logs in again with them) and closes the screen.
 */
public class PasswordLoginActivity extends OneKeyLoginActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_password_login);
        final EditText nameEdit = findViewById(R.id.et_name);
        final NewEditTextLayout passwordLayout = findViewById(R.id.password_layout);
        // Turns on the password field's show/hide toggle and makes its checkbox visible.
        passwordLayout.setIsShowVisible(true);
        passwordLayout.getVisibleCheckBox().setVisibility(NewEditTextLayout.VISIBLE);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // The name is trimmed but the password is sent exactly as typed, so leading or
            // trailing spaces stay part of it.
            String name = nameEdit.getText().toString().trim();
            String password = passwordLayout.getEditText().getText().toString();
            // An empty name (an all-space name becomes empty after trim) or an empty password
            // stops here without any request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showMessage(this, R.string.account_password_login_empty);
                return;
            }
            AccountRepoFactory.getInstance().getAccountRepo().login(name, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        handleLoginResponse(res);
                        // Checked after handleLoginResponse has shown any refusal, so a refused
                        // login leaves the screen open with the name still typed.
                        if (res.isSuccessful()) {
                            EduPrefStore.getInstance().saveLogin(this, name, password);
                            finish();
                        }
                    }, e -> {
                        YLog.error(this, "password login", e);
                        // A request that failed outright shows a generic message rather than the
                        // exception's text.
                        ToastUtil.showMessage(this, R.string.account_login_unknown_exception);
                    });
        });
    }
}

/*
 * Edits one field of the signed-in user, the nickname or the email, chosen by the boolean extra
 * that start sets. The field is pre-filled from the user held by UserStore. The title bar's right
 * button sends the trimmed value to the update endpoint. On success the same user object is
 * changed and saved back, and the screen closes with RESULT_OK. A failure shows the server's
 * message for an HqException, or a generic failure otherwise, and leaves the screen open.
 */
package com.lorlanex.android.account.ui.changenick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.TitleBar;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Changes the user's nickname (request 1) or email (request 6) on the server and in the stored
 * user; closes with RESULT_OK once the server took it.
 */
public class ChangeUserNickNameOrEmailActivity extends BaseActivity {

    private static final String EXTRA_IS_NICK = "extra_is_nick";

    public static void start(Activity activity, boolean isNick) {
        // The request code also tells the caller which field was edited: 1 for the nickname, 6 for
        // the email.
        activity.startActivityForResult(new Intent(activity, ChangeUserNickNameOrEmailActivity.class)
                .putExtra(EXTRA_IS_NICK, isNick), isNick ? 1 : 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_change_info);
        // Without the extra, the screen edits the nickname.
        final boolean isNick = getIntent().getBooleanExtra(EXTRA_IS_NICK, true);
        final User user = UserStore.getInstance().getUser();
        final EditText edit = findViewById(R.id.et_content);
        edit.setText(isNick ? user.getNickName() : user.getEmail());
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(isNick ? R.string.account_nickname : R.string.account_email));
        titleBar.setRightText(getString(R.string.account_save));
        titleBar.setOnRightClickListener((v, bar) -> {
            final String value = edit.getText().toString().trim();
            // An empty or all-space value is ignored silently and nothing is sent.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The single map entry names the server field, "nickName" or "email", with the trimmed
            // value.
            AccountRes.checked(AccountRepoFactory.getInstance().getAccountApi().updateUserInfo(user.getId(),
                            user.getPassport(), Collections.singletonMap(isNick ? "nickName" : "email", value)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // isNick is the same flag that chose the map key, so the local change
                        // matches what the server accepted.
                        if (isNick) {
                            user.setNickName(value);
                        } else {
                            user.setEmail(value);
                        }
                        UserStore.getInstance().saveUser(user);
                        setResult(RESULT_OK);
                        finish();
                    }, e -> ToastUtil.showMessage(this, e instanceof HqException ? e.getMessage()
                            : getString(R.string.account_request_failure)));
        });
    }
}

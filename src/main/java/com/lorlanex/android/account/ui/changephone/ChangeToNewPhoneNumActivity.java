/*
 * Second step of changing the phone. The inherited phone-and-code screen collects the new phone
 * and its SMS code, and submit sends them with the signed-in user's id and passport to the
 * change-mobile endpoint. On success the stored user's phone is replaced and the screen closes
 * with a confirmation. On failure the inherited reason is shown and the screen stays open.
 */
package com.lorlanex.android.account.ui.changephone;

import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.account.ui.activity.PhoneCodeActivity;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Changing the phone, step 2 (after the present phone was checked): the new phone and its code. */
public class ChangeToNewPhoneNumActivity extends PhoneCodeActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeToNewPhoneNumActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_change_phone_title;
    }

    @Override
    protected void submit(String phone, String code) {
        User user = UserStore.getInstance().getUser();
        AccountRes.checked(AccountRepoFactory.getInstance().getAccountApi()
                        .changeMobile(user.getId(), user.getPassport(), phone, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The phone is changed locally only after the server has accepted it, so the
                    // stored user follows the account.
                    user.setMob(phone);
                    UserStore.getInstance().saveUser(user);
                    ToastUtil.showMessage(this, R.string.account_change_phone_done);
                    finish();
                }, e -> ToastUtil.showMessage(this, reason(e)));
    }
}

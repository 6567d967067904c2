package com.lorlanex.android.liveplatform;

import android.content.Intent;
import android.text.TextUtils;

import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.ILivePlugin;

/**
 * What this app does for the live classroom. When the classroom refuses the user's token, the
 * room is entered again with the token the user is signed in with now; when that is the token
 * refused, the user is asked to sign in and the room closes.
 */
public class LivePlugin implements ILivePlugin {

    @Override
    public void updateEduToken(EduActivity activity, boolean initial) {
        String token = UserHelper.getUserPassport(activity);
        EduLauncher launcher = (EduLauncher) activity.getIntent().getSerializableExtra(EduActivity.KEY_LAUNCHER);
        activity.finish();
        if (launcher != null && !TextUtils.isEmpty(token) && !token.equals(launcher.getToken())) {
            launcher.setUser(UserHelper.getUserId(activity), token, UserHelper.getNickname());
            activity.startActivity(new Intent(activity, EduActivity.class)
                    .putExtra(EduActivity.KEY_LAUNCHER, launcher));
        } else {
            AppRouter.startLoginActivity(activity);
        }
    }
}

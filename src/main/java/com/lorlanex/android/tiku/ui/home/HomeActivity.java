package com.lorlanex.android.tiku.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tiku.health.R;

/**
 * The main screen and the launcher: a page container that the home feed and the mine page fill.
 */
public class HomeActivity extends AppCompatActivity {

    /** Brings the main screen to the front, from any context, closing the screens above it. */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
    }
}

package com.lorlanex.android.tiku.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlanex.android.tiku.TikuApp;

/**
 * The current day/night theme and the setters that colour views by it. A resource is given by
 * its day id; in the night theme the resource of the same type named {@code <name>_night} is used
 * when the app has one, else the day resource.
 */
public final class ThemePlugin {

    /** The themes the question pages offer. */
    public enum THEME {
        DAY, NIGHT
    }

    private static final String PREFS = "tiku_theme";
    private static final String KEY_THEME = "theme";

    private static ThemePlugin instance;

    private THEME theme;

    private ThemePlugin() {
    }

    public static synchronized ThemePlugin getInstance() {
        if (instance == null) {
            instance = new ThemePlugin();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The current theme, read from preferences on first use; DAY until one is chosen. */
    public synchronized THEME getTheme() {
        if (theme == null) {
            String stored = prefs(TikuApp.getInstance()).getString(KEY_THEME, THEME.DAY.name());
            try {
                theme = THEME.valueOf(stored);
            } catch (IllegalArgumentException e) {
                theme = THEME.DAY;
            }
        }
        return theme;
    }

    /** Switches and remembers the theme; screens re-colour on the next theme message. */
    public synchronized void setTheme(Context context, THEME newTheme) {
        theme = newTheme;
        prefs(context).edit().putString(KEY_THEME, newTheme.name()).apply();
    }

    /** The id to use now for a resource given by its day id. */
    public int resolve(Context context, int resId) {
        if (resId == 0 || getTheme() != THEME.NIGHT) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            int night = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return night != 0 ? night : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public void setBackgroundColor(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), resolve(view.getContext(), colorRes)));
        }
    }

    public void setBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), resolve(view.getContext(), drawableRes)));
        }
    }

    public void setBackgroundResource(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(resolve(view.getContext(), drawableRes));
        }
    }

    public void setTextColor(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColorStateList(view.getContext(), resolve(view.getContext(), colorRes)));
        }
    }

    public void setImageResource(ImageView view, int drawableRes) {
        if (view != null) {
            view.setImageResource(resolve(view.getContext(), drawableRes));
        }
    }

    /** Puts the drawable at the text's left, keeping its other compound drawables. */
    public void setLeftDrawable(TextView view, int drawableRes) {
        if (view == null) {
            return;
        }
        Drawable left = ContextCompat.getDrawable(view.getContext(), resolve(view.getContext(), drawableRes));
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, current[1], current[2], current[3]);
    }
}

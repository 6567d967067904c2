package com.zaltenex.edu.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.common.message.OnAppPositionCountChangedEvent;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.OnWhiteboardThumbVisibleEvent;
import com.zaltenex.ghost.model.ScreenOrientation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the class's apps in their container. Of the apps showing, the first of the type asked
 * for the main display (by {@link ChangeMainDisplayEvent}; the first app showing when none of it
 * does) takes the main stage: the 16:9 top of a portrait screen, or the whole landscape screen.
 * The others go small beside it, one under the other: in portrait at the right below the stage,
 * in landscape in the side panel at the right, pushed past the screen's edge while that panel is
 * hidden. A change in how many apps show is posted as {@link OnAppPositionCountChangedEvent}.
 */
public class AppControl {

    private final ViewGroup container;
    private final List<AppView> apps = new ArrayList<>();
    private AppType mainType = AppType.Other;
    private ScreenOrientation orientation = ScreenOrientation.Portrait;
    private boolean sideVisible = true;
    private boolean pagesShowing;
    private int positionCount;
    private AppView main;

    public AppControl(ViewGroup container) {
        this.container = container;
        EventBus.getDefault().register(this);
    }

    public void add(AppView app) {
        app.control = this;
        app.setScreenOrientation(orientation);
        apps.add(app);
        container.addView(app, new FrameLayout.LayoutParams(0, 0));
        layout();
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        for (AppView app : apps) {
            app.control = null;
        }
        apps.clear();
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
        for (AppView app : apps) {
            app.setScreenOrientation(orientation);
        }
        layout();
    }

    /** The side panel has something to show: more than the main app shows. */
    public boolean isSlideEnabled() {
        return positionCount > 1;
    }

    /** The whiteboard's page strip is showing. */
    public boolean isPagesShowing() {
        return pagesShowing;
    }

    /** The main stage shows pages to turn: a whiteboard or a shared desktop. */
    public boolean isPageTurnable() {
        return main != null && main.getAppType() == AppType.Other;
    }

    public void onEventMainThread(ChangeMainDisplayEvent event) {
        mainType = event.getType();
        layout();
    }

    public void onEventMainThread(OnSlideVisibilityChangedEvent event) {
        sideVisible = event.isVisible();
        layout();
    }

    public void onEventMainThread(OnWhiteboardThumbVisibleEvent event) {
        pagesShowing = event.getVisible();
    }

    void layout() {
        main = null;
        for (AppView app : apps) {
            if (app.isShowing() && (main == null || main.getAppType() != mainType && app.getAppType() == mainType)) {
                main = app;
            }
        }
        boolean landscape = orientation == ScreenOrientation.Landscape;
        int width = ViewLayout.SCREEN_WIDTH;
        int smallWidth = landscape
                ? container.getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width)
                : width / 3;
        int smallHeight = smallWidth * 9 / 16;
        int count = 0;
        int small = 0;
        for (AppView app : apps) {
            if (!app.isShowing()) {
                app.setVisibility(View.GONE);
                continue;
            }
            app.setVisibility(View.VISIBLE);
            if (app == main) {
                place(app, 0, 0, width, landscape ? ViewLayout.SCREEN_HEIGHT : ViewLayout.portraitTopMargin);
            } else {
                int left = landscape ? (sideVisible ? width - smallWidth : width) : width - smallWidth;
                int top = (landscape ? 0 : ViewLayout.portraitTopMargin) + small++ * smallHeight;
                place(app, left, top, smallWidth, smallHeight);
                app.bringToFront();
            }
            app.setAppSlot(app == main ? AppSlot.Main : AppSlot.Small);
            app.setFullscreen(landscape && app == main);
            count++;
        }
        if (count != positionCount) {
            positionCount = count;
            EventBus.getDefault().post(new OnAppPositionCountChangedEvent(count));
        }
    }

    private static void place(AppView app, int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) app.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.width = width;
        params.height = height;
        app.setLayoutParams(params);
        app.layoutVideo(width, height);
    }
}

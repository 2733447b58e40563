// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): the library is not available here;
// this lays the menu over the activity's content and shows or hides it at once, with no sliding,
// swiping or fading.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The menu panel. attachToActivity puts it, hidden, on the left edge over the activity's content.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private boolean slidingEnabled = true;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Only stored; there is no swiping.
     */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    /**
     * Not used: the menu is always on the left.
     */
    public void setMode(int mode) {
    }

    /**
     * Not used: there is no swiping.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    /**
     * Not used: there is no fading.
     */
    public void setFadeDegree(float fadeDegree) {
    }

    /**
     * The menu's width in pixels; set it before attachToActivity.
     */
    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    /**
     * Inflates the layout as the menu's content.
     */
    public void setMenu(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    /**
     * Adds the menu over the activity's content (android.R.id.content), so the activity's
     * findViewById finds its views. The slide style is not used.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(behindWidth,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the menu at once and calls the opened listener.
     */
    public void showMenu(boolean animate) {
        setVisibility(VISIBLE);
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    /**
     * Shows the menu if it is hidden, hides it otherwise, calling the matching listener.
     */
    public void toggle() {
        if (!isMenuShowing()) {
            showMenu(true);
            return;
        }
        // Closing happens at once, and the closed listener runs before toggle returns; the
        // library's toggle slides the menu shut instead.
        setVisibility(GONE);
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }
}

/*
 * A FrameLayout that records the system-window insets it is given, keeping the top inset as the
 * status bar height and the bottom inset as the navigation bar height. The insets can arrive
 * through either of two overrides: fitSystemWindows receives a Rect, and from Lollipop onward
 * onApplyWindowInsets builds a Rect from WindowInsets. Each path stores both heights, then
 * notifies the optional listener with the same Rect, then hands the insets to the superclass so
 * the normal fitting still happens. The setters return this for chaining, and the next inset pass
 * overwrites any value set through them.
 */
package com.im.doc.sharedentist.test;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class ScreenLayoutCheckView extends FrameLayout {
    private int statusBarHeight;
    private int navigationBarHeight;
    private OnScreenLayoutChangeListener onScreenLayoutChangeListener;

    public ScreenLayoutCheckView(Context context) {
        super(context);
    }


    public ScreenLayoutCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLayoutCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Only the top and bottom insets are kept; left and right reach the listener but are not
        // stored.
        statusBarHeight = insets.top;
        navigationBarHeight = insets.bottom;
        if (onScreenLayoutChangeListener != null) {
            onScreenLayoutChangeListener.onChange(insets);
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The getSystemWindowInset methods need API 21; below that, only fitSystemWindows updates
        // the heights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The Rect is built in left, top, right, bottom order, so listeners get the same shape
            // as on the fitSystemWindows path.
            Rect rect=new Rect(insets.getSystemWindowInsetLeft(),insets.getSystemWindowInsetTop(),insets.getSystemWindowInsetRight(),insets.getSystemWindowInsetBottom());
            statusBarHeight = rect.top;
            navigationBarHeight = rect.bottom;
            if (onScreenLayoutChangeListener != null) {
                onScreenLayoutChangeListener.onChange(rect);
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Values set here last only until the next inset dispatch replaces them.
     */
    public ScreenLayoutCheckView setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        return this;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public ScreenLayoutCheckView setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
        return this;
    }

    public OnScreenLayoutChangeListener getOnScreenLayoutChangeListener() {
        return onScreenLayoutChangeListener;
    }

    public ScreenLayoutCheckView setOnScreenLayoutChangeListener(OnScreenLayoutChangeListener onScreenLayoutChangeListener) {
        this.onScreenLayoutChangeListener = onScreenLayoutChangeListener;
        return this;
    }

    public interface OnScreenLayoutChangeListener {
        void onChange(Rect insets);
    }
}

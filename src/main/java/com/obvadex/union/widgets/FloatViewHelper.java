/*
 * Puts one logo button over an activity's window, on the left edge and centred vertically. A click
 * starts VerifyActivity. The button is kept in a static field shared by every helper, so isShowing
 * and setShow act on the most recently added button, whichever helper added it.
 */
package com.obvadex.union.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvadex.union.utils.Rx;

/**
 * The built-in plugin's float button over the game's window; a click opens VerifyActivity.
 */
public class FloatViewHelper {

    /**
     * The one float button of the process, while it is on a window.
     */
    private static View sFloatView;

    private Activity mActivity;

    public FloatViewHelper(Activity activity) {
        mActivity = activity;
    }

    public static boolean isShowing() {
        // The static field keeps the view after its window goes away; isAttachedToWindow then
        // reports false.
        return sFloatView != null && sFloatView.isAttachedToWindow();
    }

    /**
     * Each call adds a new view and overwrites the static field, so an earlier button stays on its
     * window but setShow and isShowing no longer reach it.
     */
    public void addFloatView() {
        ImageView floatView = new ImageView(mActivity);
        floatView.setImageResource(Rx.drawable.eg_float_button_logo);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), VerifyActivity.class));
            }
        });
        // The decor view is a FrameLayout, so these FrameLayout params with gravity place the
        // button.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(floatView, params);
        sFloatView = floatView;
    }

    public void setShow(boolean show) {
        // Before any addFloatView this does nothing.
        if (sFloatView != null) {
            sFloatView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

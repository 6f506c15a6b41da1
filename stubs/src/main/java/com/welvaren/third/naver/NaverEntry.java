// Stand-in for the Naver Game SDK: its full-screen banner. The banner is a plain full-screen
// placeholder with a close button; the SDK must be initialised with the game's activity first.
package com.welvaren.third.naver;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NaverEntry {

    private static final NaverEntry sInstance = new NaverEntry();

    private Activity mActivity;

    private NaverEntry() {
    }

    public static NaverEntry getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the game's full-screen banner over the activity given at init.
     */
    public void startNaverGamerAdv(Activity activity) {
        if (mActivity != activity) {
            throw new IllegalStateException("Naver SDK not initialised for this activity");
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#FF03C75A"));
        // The banner is a fixed local panel with no content from Naver, whereas the real Naver
        // Game SDK loads the banner it shows from Naver's service.
        TextView banner = new TextView(activity);
        banner.setText("NAVER GAME");
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(28);
        banner.setGravity(Gravity.CENTER);
        root.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTextSize(22);
        close.setPadding(30, 20, 30, 20);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        dialog.setContentView(root);
        dialog.show();
    }
}

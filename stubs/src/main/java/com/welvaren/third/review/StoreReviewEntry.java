// Stand-in for the app store's in-app review prompt. As with the store's own prompt, the flow
// tells the app only that it has finished, never whether or how the player rated; the store shows
// the prompt at most once per install (kept in the app's preferences) and just finishes after
// that. Nothing is paid or bought here.
package com.welvaren.third.review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StoreReviewEntry {

    public interface Callback {
        void onComplete();

        void onError(String msg);
    }

    private static final StoreReviewEntry sInstance = new StoreReviewEntry();
    private static final String PREFS = "store_review_standin";
    private static final String KEY_SHOWN = "prompt_shown";

    private StoreReviewEntry() {
    }

    public static StoreReviewEntry getInstance() {
        return sInstance;
    }

    public void launchReviewFlow(Activity activity, final Callback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onError("no activity to show the review prompt");
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
            return;
        }
        // The flag is set before the dialog appears, so this install never sees the prompt again,
        // even if it was dismissed; Google Play's review quota is time-based instead, so the
        // store's prompt can appear again later.
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        TextView question = new TextView(activity);
        question.setText("Enjoying the game? Rate it on the store.");
        question.setTextColor(Color.BLACK);
        root.addView(question);
        LinearLayout stars = new LinearLayout(activity);
        for (int i = 1; i <= 5; i++) {
            Button star = new Button(activity);
            star.setText(i + "\u2605");
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A star only closes the dialog, and no rating is recorded or sent, unlike the
                    // store's prompt, which submits the player's review to the store.
                    dialog.dismiss();
                }
            });
            stars.addView(star);
        }
        root.addView(stars);
        Button later = new Button(activity);
        later.setText("Not now");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(later);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onComplete();
            }
        });
        dialog.show();
    }
}

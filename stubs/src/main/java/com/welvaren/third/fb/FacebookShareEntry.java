// Stand-in for the Facebook SDK's share dialog and page-like dialog. Each dialog shows what is
// shared or liked with a confirm and a cancel button; a confirmed share gets a post id, a like is
// kept (in memory) per page, and a share with no link or a like with no page fails at once.
package com.welvaren.third.fb;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class FacebookShareEntry {

    public interface Callback {
        /** @param id the post id of a share, or the page id of a like */
        void onSuccess(String id);

        void onCancel();

        void onError(String msg);
    }

    private static final FacebookShareEntry sInstance = new FacebookShareEntry();

    /**
     * Likes are kept only in this set in process memory, so they are lost when the app restarts;
     * on Facebook itself, whether a page is liked is held by Facebook's servers.
     */
    private final Set<String> mLikedPages = new HashSet<String>();
    private int mPosts;

    private FacebookShareEntry() {
    }

    public static FacebookShareEntry getInstance() {
        return sInstance;
    }

    public void share(Activity activity, final String link, String imageUrl, final Callback callback) {
        if (TextUtils.isEmpty(link)) {
            callback.onError("share link is empty");
            return;
        }
        showDialog(activity, "Share to Facebook\n" + link + (TextUtils.isEmpty(imageUrl) ? "" : "\n" + imageUrl),
                "Post", new Runnable() {
                    @Override
                    public void run() {
                        mPosts++;
                        // The post id is made up locally from a counter and the link's hash, so it
                        // names no real post; Facebook assigns post ids itself when a share is
                        // published.
                        callback.onSuccess("post_" + mPosts + "_" + Integer.toHexString(link.hashCode()));
                    }
                }, callback);
    }

    public void like(Activity activity, final String pageId, String likeUrl, final Callback callback) {
        if (TextUtils.isEmpty(pageId)) {
            callback.onError("page id is empty");
            return;
        }
        if (mLikedPages.contains(pageId)) {
            callback.onSuccess(pageId);
            return;
        }
        showDialog(activity, "Like this page on Facebook\n" + (TextUtils.isEmpty(likeUrl) ? pageId : likeUrl),
                "Like", new Runnable() {
                    @Override
                    public void run() {
                        mLikedPages.add(pageId);
                        callback.onSuccess(pageId);
                    }
                }, callback);
    }

    private void showDialog(Activity activity, String text, String confirm, final Runnable onConfirm,
                            final Callback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        TextView content = new TextView(activity);
        content.setText(text);
        content.setTextColor(Color.BLACK);
        root.addView(content);
        Button ok = new Button(activity);
        ok.setText(confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm.run();
            }
        });
        root.addView(ok);
        Button cancel = new Button(activity);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.show();
    }
}

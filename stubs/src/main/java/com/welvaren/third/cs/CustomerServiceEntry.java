// Stand-in for the customer-service SDK: its conversation page and the unread-count pushes. An
// agent's reply arrives through receive() (the agents' side of the service); while the page is
// closed each reply adds one unread message, and opening the page reads them all. Every change of
// the unread count is pushed to the registered listener.
package com.welvaren.third.cs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceEntry {

    public interface UnreadListener {
        void onUnreadCount(int count);
    }

    private static final CustomerServiceEntry sInstance = new CustomerServiceEntry();

    private final List<String> mMessages = new ArrayList<String>();
    private int mUnread;
    private UnreadListener mListener;
    private Dialog mPage;
    private LinearLayout mList;

    private CustomerServiceEntry() {
    }

    public static CustomerServiceEntry getInstance() {
        return sInstance;
    }

    public void setUnreadListener(UnreadListener listener) {
        mListener = listener;
    }

    /**
     * Opens the conversation of the player (role on a server, at a point of the story).
     */
    public void open(Activity activity, String serverId, String roleId, String storyNode) {
        mPage = new Dialog(activity);
        mPage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(30, 30, 30, 30);
        TextView header = new TextView(activity);
        header.setText("Customer service · server " + serverId + " · role " + roleId + " · " + storyNode);
        header.setTextColor(Color.BLACK);
        root.addView(header);
        mList = new LinearLayout(activity);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(mList);
        root.addView(scroll);
        for (String message : mMessages) {
            addMessageView(message);
        }
        mPage.setContentView(root);
        mPage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPage = null;
                mList = null;
            }
        });
        mPage.show();
        setUnread(0);
    }

    /**
     * An agent's reply reaches the player.
     */
    public void receive(String message) {
        mMessages.add(message);
        if (mPage != null) {
            addMessageView(message);
        } else {
            setUnread(mUnread + 1);
        }
    }

    private void addMessageView(String message) {
        TextView view = new TextView(mList.getContext());
        view.setText(message);
        view.setTextColor(Color.DKGRAY);
        mList.addView(view);
    }

    private void setUnread(int count) {
        mUnread = count;
        if (mListener != null) {
            mListener.onUnreadCount(count);
        }
    }
}

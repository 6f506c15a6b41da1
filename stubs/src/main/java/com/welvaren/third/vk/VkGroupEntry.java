// Stand-in for the VK SDK's communities API (groups.join): joins the player to a community. The
// stand-in keeps the joined communities in memory; an id that is not positive names no community.
package com.welvaren.third.vk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class VkGroupEntry {

    public interface Callback {
        void onSuccess();

        void onError(String msg);
    }

    private static final VkGroupEntry sInstance = new VkGroupEntry();

    private final Set<Integer> mJoined = new HashSet<Integer>();

    private VkGroupEntry() {
    }

    public static VkGroupEntry getInstance() {
        return sInstance;
    }

    /**
     * Joining a community the player is already in succeeds too.
     */
    public void joinGroup(Activity activity, final int groupId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (groupId <= 0) {
                    callback.onError("group_id is invalid: " + groupId);
                    return;
                }
                mJoined.add(groupId);
                callback.onSuccess();
            }
        });
    }
}

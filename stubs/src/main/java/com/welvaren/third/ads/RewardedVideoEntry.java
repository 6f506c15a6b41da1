// Stand-in for the rewarded-video ad network. An ad is fetched when the app first asks whether
// one is available (the fetch takes LOAD_MILLIS); showing it plays for PLAY_MILLIS and then
// rewards the player with the reward set for the placement in the network's placement table
// (rewarded_video_placements.properties: name=placementId,rewardName,rewardAmount). Each shown ad
// is used up and the next one is fetched.
package com.welvaren.third.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RewardedVideoEntry {

    public interface Callback {
        void onRewarded(String placementId, String placementName, String rewardName, String rewardAmount);

        void onFailed(String msg);
    }

    public static final long LOAD_MILLIS = 1000;
    public static final long PLAY_MILLIS = 3000;

    private static final RewardedVideoEntry sInstance = new RewardedVideoEntry();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Properties mPlacements = new Properties();
    private boolean mLoaded;
    private boolean mLoading;

    private RewardedVideoEntry() {
        try (InputStream in = RewardedVideoEntry.class.getClassLoader()
                .getResourceAsStream("rewarded_video_placements.properties")) {
            if (in != null) {
                mPlacements.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RewardedVideoEntry getInstance() {
        return sInstance;
    }

    public boolean isAvailable() {
        if (!mLoaded) {
            load();
        }
        return mLoaded;
    }

    public void show(final String placementName, String position, final Callback callback) {
        final String placement = placementName == null ? null : mPlacements.getProperty(placementName);
        if (placement == null) {
            callback.onFailed("no such placement: " + placementName);
            return;
        }
        if (!mLoaded) {
            load();
            callback.onFailed("no ad loaded yet");
            return;
        }
        mLoaded = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] parts = placement.split(",");
                callback.onRewarded(parts[0].trim(), placementName, parts[1].trim(), parts[2].trim());
                load();
            }
        }, PLAY_MILLIS);
    }

    private void load() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                mLoaded = true;
            }
        }, LOAD_MILLIS);
    }
}

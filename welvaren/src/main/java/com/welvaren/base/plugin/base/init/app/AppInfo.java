package com.welvaren.base.plugin.base.init.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Facts about the game and the device, sent with requests to the game's pages.
 */
public class AppInfo {

    private static AppInfo sInstance;

    private final String mTitle;
    private final String mDid;
    private final String mAppVersion;
    private final String mScreen;
    private String mServerId = "";

    private AppInfo(Context context) {
        mTitle = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        mDid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        mAppVersion = version;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreen = metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Collects the facts; until then {@link #getInstance()} gives null.
     */
    public static void init(Context context) {
        sInstance = new AppInfo(context.getApplicationContext());
    }

    public static AppInfo getInstance() {
        return sInstance;
    }

    /**
     * @param serverId the game server the player is on, or "" for none; a non-empty one is kept
     * @return a new map (free to change) of the common request params
     */
    public Map<String, String> getGlobalParams(String serverId) {
        if (serverId != null && serverId.length() > 0) {
            mServerId = serverId;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("channel_id", getChannelId());
        params.put("server_id", mServerId);
        params.put("did", mDid);
        params.put("app_version", mAppVersion);
        params.put("os_version", getOsVersion());
        params.put("device", getDevice());
        params.put("screen", mScreen);
        return params;
    }

    /** The app's name. */
    public String getTitle() {
        return mTitle;
    }

    public String getClientId() {
        return WelvarenLocalConfig.sClientId;
    }

    public String getChannelId() {
        return WelvarenLocalConfig.sChannelId;
    }

    /** The last game server passed to {@link #getGlobalParams(String)}. */
    public String getServerId() {
        return mServerId;
    }

    /** Device id. */
    public String getDid() {
        return mDid;
    }

    /** How the current account is registered (its login type, e.g. "TMP" for a guest); "" with none. */
    public String getRegisterState() {
        SavedUser user = BaseLoginAdapterImpl.getInstance().getUserInfo();
        return user == null ? "" : user.loginType;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDevice() {
        return Build.MODEL;
    }

    /** Screen size in pixels, "width*height". */
    public String getScreen() {
        return mScreen;
    }
}

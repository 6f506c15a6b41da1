/*
 * Builds one shared SdkManager lazily from the platform's classes, loaded by name through
 * reflection, and wires the platform's login, extension and event adapters into it. Callers reach
 * the logged-in account, the event adapter and the cafe page through that instance, and the
 * extension adapter is used only through showCafePage.
 */
package com.welvaren.base.plugin.base;

import android.app.Activity;

import com.welvaren.base.plugin.base.event.BaseEventAdapterImpl;
import com.welvaren.base.plugin.base.extension.BaseExtensionAdapter;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;

/**
 * The SDK's parts. The shared instance and its parts are the platform's classes, found by name:
 * the platform's SdkManager, login adapter, extension adapter and event adapter.
 */
public class SdkManager {
    /**
     * Each of these classes needs a constructor with no parameters, because create asks
     * getDeclaredConstructor for one with no argument types.
     */
    private static final String PLAT_SDK_MANAGER = "com.welvaren.plugin.base.PlatSdkManager";
    private static final String PLAT_LOGIN_ADAPTER = "com.welvaren.plugin.base.login.PlatLoginAdapter";
    private static final String PLAT_EXTENSION_ADAPTER = "com.welvaren.plugin.base.extension.PlatExtensionAdapter";
    private static final String PLAT_EVENT_ADAPTER = "com.welvaren.plugin.base.event.PlatEventAdapter";

    private static SdkManager sInstance;

    protected BaseLoginAdapterImpl mLoginAdapter;
    protected BaseExtensionAdapter mExtensionAdapter;
    protected BaseEventAdapterImpl mEventAdapter;

    protected SdkManager() {
    }

    /**
     * sInstance is assigned only after all four objects are made. If any create throws, this call
     * fails and the next call tries the whole build again instead of keeping a half-wired manager.
     */
    public static synchronized SdkManager getInstance() {
        if (sInstance == null) {
            SdkManager manager = create(PLAT_SDK_MANAGER);
            manager.mLoginAdapter = create(PLAT_LOGIN_ADAPTER);
            manager.mExtensionAdapter = create(PLAT_EXTENSION_ADAPTER);
            manager.mEventAdapter = create(PLAT_EVENT_ADAPTER);
            sInstance = manager;
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) {
        try {
            // The cast to T is unchecked here, so a class of the wrong type fails with
            // ClassCastException where the result is assigned in getInstance.
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("platform class " + className + " cannot be made", e);
        }
    }

    public BaseLoginAdapterImpl getLoginAdapter() {
        return mLoginAdapter;
    }

    public BaseEventAdapterImpl getEventAdapter() {
        return mEventAdapter;
    }

    public void showCafePage(Activity activity, String url) {
        mExtensionAdapter.showCafePage(activity, url);
    }

    /** The logged-in account, or null. */
    public SavedUser getUserInfo() {
        // Asking isLogin first means a platform adapter that still holds a stale account after
        // logout is reported as no account.
        return mLoginAdapter.isLogin() ? mLoginAdapter.getUserInfo() : null;
    }
}

/*
 * Holds one process-wide list of the third-party logins the pages offer, built once on first
 * getInstance from a fixed key order.
 */
package com.welvaren.base.plugin.base.thirdlogin;

import com.welvaren.base.plugin.base.thirdlogin.data.model.ThirdLoginItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party logins the login and welcome-back pages show, in their order.
 */
public class ThirdLoginManager {
    /**
     * The order here is the order of getList.
     */
    private static final String[] KEYS = {"google", "apple", "facebook", "twitter", "vk", "huawei"};
    private static ThirdLoginManager sInstance;

    private final List<ThirdLoginItem> mList = new ArrayList<ThirdLoginItem>();

    private ThirdLoginManager() {
        for (String key : KEYS) {
            mList.add(new ThirdLoginItem(key));
        }
    }

    public static synchronized ThirdLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdLoginManager();
        }
        return sInstance;
    }

    public int getCount() {
        return mList.size();
    }

    public List<ThirdLoginItem> getList() {
        // Returns the manager's own list rather than a copy, so a change by any caller is seen by
        // every page.
        return mList;
    }
}

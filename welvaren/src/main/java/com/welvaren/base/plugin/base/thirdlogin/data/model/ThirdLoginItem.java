package com.welvaren.base.plugin.base.thirdlogin.data.model;

/**
 * One third-party login the pages offer, named by its key: google, apple, facebook, twitter, vk or
 * huawei.
 */
public class ThirdLoginItem {
    private final String key;

    public ThirdLoginItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

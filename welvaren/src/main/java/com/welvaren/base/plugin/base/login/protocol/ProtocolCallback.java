package com.welvaren.base.plugin.base.login.protocol;

/**
 * The player's answer on the agreement page.
 */
public interface ProtocolCallback {
    void onAgree();

    void onDisagree();
}

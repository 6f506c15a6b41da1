package com.welvaren.base.plugin.base.login.ui.b;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Receives the clicks of a login page: the page's id, the button's id and the values the page
 * hands over with it (null when there are none).
 */
public interface LoginViewListener {
    void onClick(int pageId, int buttonId, boolean longTouch, SsjjHaiWaiParams params);
}

package com.welvaren.base.plugin.base.login.mvp.view;

/**
 * Marks a login page that a presenter drives.
 */
public interface LoginFormView {
}

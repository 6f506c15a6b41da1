package com.welvaren.base.plugin.base.login.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account as the server answered its login, kept on the device. loginType is "TMP" (guest),
 * "REGISTER" (e-mail), "TMP2REGISTER" (guest bound to an e-mail) or the third-party provider;
 * bindEmail is "1" when an e-mail is bound; loginTime is the last login in epoch milliseconds.
 */
public class SavedUser {
    public String userId = "";
    /** The login name: the e-mail, or "&lt;uid&gt;@tmp" / "&lt;uid&gt;@google" … for guests and third-party accounts. */
    public String userName = "";
    /** The e-mail of the account if it has one, else the login name. */
    public String account = "";
    public String accountName = "";
    public String loginType = "";
    public String bindEmail = "0";
    public String token = "";
    public String loginTime = "0";

    /** The name shown in lists. */
    public String getDisplayName() {
        return accountName.length() > 0 ? accountName : userName;
    }

    /** Reads a login answer's data or a saved entry. */
    public static SavedUser fromJson(JSONObject json) {
        SavedUser user = new SavedUser();
        user.userId = json.optString("uid", "");
        user.userName = json.optString("userName", "");
        user.account = json.optString("account", "");
        user.accountName = json.optString("accountName", "");
        user.loginType = json.optString("loginType", "");
        user.bindEmail = json.optString("bindEmail", "0");
        user.token = json.optString("token", "");
        user.loginTime = json.optString("loginTime", String.valueOf(System.currentTimeMillis()));
        return user;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("userName", userName);
            json.put("account", account);
            json.put("accountName", accountName);
            json.put("loginType", loginType);
            json.put("bindEmail", bindEmail);
            json.put("token", token);
            json.put("loginTime", loginTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Leaves the token out, since this text goes to the log. */
    @Override
    public String toString() {
        return "SavedUser{userId=" + userId + ", userName=" + userName + ", account=" + account
                + ", loginType=" + loginType + ", bindEmail=" + bindEmail + ", loginTime=" + loginTime + "}";
    }
}

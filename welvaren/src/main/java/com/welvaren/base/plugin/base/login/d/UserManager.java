/*
 * Keeps the saved login accounts in memory and mirrors them to one JSON file. There are two
 * collections: a list ordered newest first and a map of named slots. The constructor builds the
 * file path from the app's files directory plus an optional prefix from the local config, then
 * loads the file once. Each mutating method changes memory first and then rewrites the whole file
 * through store. Public instance methods synchronize on the manager, and the list getters return
 * new lists that still hold the same SavedUser objects. Read and write failures are logged and
 * swallowed, so memory and disk can differ afterwards.
 */
package com.welvaren.base.plugin.base.login.d;

import android.content.Context;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.utils.Ut;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The accounts kept on the device: the saved users, most recent first, and named slots such as the
 * last user. They live in one file under the app's files directory and the account path of the
 * local config.
 */
public class UserManager {
    /**
     * Slot key for the last signed-in account; putUser and getUser accept any other string as a
     * slot key too.
     */
    public static final String LAST_USER_KEY = "last_user";
    private static final String FILE_NAME = "users.json";

    private final File mFile;
    /**
     * Index 0 is the most recently saved user. saveUser removes entries with the same userId
     * before inserting, so saving again moves a user to the top instead of duplicating it.
     */
    private final List<SavedUser> mUsers = new ArrayList<SavedUser>();
    /**
     * Independent of the list: deleteUser leaves any slot that holds the deleted user untouched.
     */
    private final Map<String, SavedUser> mSlots = new HashMap<String, SavedUser>();

    public UserManager(Context context) {
        // With a null prefix the file lands directly at files/users.json.
        String prefix = WelvarenLocalConfig.sAccountSavedPathPrefix == null ? "" : WelvarenLocalConfig.sAccountSavedPathPrefix;
        mFile = new File(new File(context.getFilesDir(), prefix), FILE_NAME);
        load();
    }

    /** The user in list whose user name or account is name, ignoring case, or null. */
    public static SavedUser findUser(List<SavedUser> list, String name) {
        if (list != null && name != null) {
            for (SavedUser user : list) {
                if (name.equalsIgnoreCase(user.userName) || name.equalsIgnoreCase(user.account)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Adds the user, or replaces the saved user of the same id, at the top of the list. */
    public synchronized void saveUser(SavedUser user) {
        // Example: the list [A, B, C] becomes [B', A, C] when a new copy of B is saved.
        removeById(user.userId);
        mUsers.add(0, user);
        store();
    }

    public synchronized void deleteUser(SavedUser user) {
        // Only the list changes; store writes back any slot still pointing at this user.
        removeById(user.userId);
        store();
    }

    public synchronized SavedUser getUser(String key) {
        return mSlots.get(key);
    }

    /** Puts the user in the named slot; null empties it. */
    public synchronized void putUser(SavedUser user, String key) {
        if (user == null) {
            // Removing instead of storing null keeps every map value non-null, which store needs
            // when it calls toJson on each one.
            mSlots.remove(key);
        } else {
            mSlots.put(key, user);
        }
        store();
    }

    public synchronized List<SavedUser> getAllUsers() {
        // The copy lets callers iterate or change it without holding the lock or touching the
        // saved list.
        return new ArrayList<SavedUser>(mUsers);
    }

    /** The saved e-mail accounts (registered, or guests bound to an e-mail). */
    public synchronized List<SavedUser> getEmailUsers() {
        List<SavedUser> list = new ArrayList<SavedUser>();
        for (SavedUser user : mUsers) {
            // Guest ("TMP") and third-party logins are left out; the result keeps the saved order.
            if ("REGISTER".equals(user.loginType) || "TMP2REGISTER".equals(user.loginType)) {
                list.add(user);
            }
        }
        return list;
    }

    private void removeById(String userId) {
        Iterator<SavedUser> it = mUsers.iterator();
        while (it.hasNext()) {
            // Removes every match, not just the first, so duplicates read from the file are
            // cleared as well.
            if (it.next().userId.equals(userId)) {
                it.remove();
            }
        }
    }

    private void load() {
        // With no file, as on first run, both collections stay empty.
        if (!mFile.isFile()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(mFile)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            JSONObject json = new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            JSONArray users = json.optJSONArray("users");
            // A missing "users" array counts as none.
            for (int i = 0; users != null && i < users.length(); i++) {
                mUsers.add(SavedUser.fromJson(users.getJSONObject(i)));
            }
            JSONObject slots = json.optJSONObject("slots");
            if (slots != null) {
                Iterator<String> keys = slots.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getJSONObject throws if a slot holds a non-object. Control then jumps to the
                    // catch, and entries read before it stay loaded.
                    mSlots.put(key, SavedUser.fromJson(slots.getJSONObject(key)));
                }
            }
        } catch (Exception e) {
            // Whatever was read before the exception stays in memory and is written out by the
            // next store.
            Ut.logBaseI("UserManager", "saved accounts unreadable: " + e);
        }
    }

    /**
     * Writes {"users":[...],"slots":{key:{...}}}, the shape load reads back. Only synchronized
     * callers use it.
     */
    private void store() {
        try {
            JSONArray users = new JSONArray();
            for (SavedUser user : mUsers) {
                users.put(user.toJson());
            }
            JSONObject slots = new JSONObject();
            for (Map.Entry<String, SavedUser> e : mSlots.entrySet()) {
                slots.put(e.getKey(), e.getValue().toJson());
            }
            JSONObject json = new JSONObject();
            json.put("users", users);
            json.put("slots", slots);
            mFile.getParentFile().mkdirs();
            // Opening the stream truncates the previous contents before the new JSON is written.
            try (FileOutputStream out = new FileOutputStream(mFile)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Memory keeps the change even though the file may not reflect it.
            Ut.logBaseI("UserManager", "saving accounts failed: " + e);
        }
    }
}

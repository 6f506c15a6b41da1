// Stand-in for the accounts side of the game's server: e-mail codes, register, login (e-mail, guest,
// third-party token, saved token), binding a guest to an e-mail or a provider and changing a password. Data is
// kept in memory; every answer is computed from the request.
package com.welvaren.stub.server;

import com.welvaren.stub.server.StandInServer.Answer;
import com.welvaren.stub.server.StandInServer.Request;
import com.welvaren.third.ProviderSignIn;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Host "accounts". Every page takes form parameters and answers the JSON envelope; a login answers
 * the account (see {@link #userData}).
 */
public final class AccountsPart implements StandInServer.Part {

    /** One account. loginType: TMP (guest), REGISTER (e-mail), TMP2REGISTER (guest bound to an e-mail) or the provider in capitals. */
    public static final class Account {
        public final String uid;
        public String loginType;
        public String userName;
        public String email = "";
        public String password = "";
        public String token;

        Account(String uid) {
            this.uid = uid;
        }
    }

    private static final byte[] SIGN_KEY = "stand-in signing key".getBytes(StandardCharsets.UTF_8);

    private final AtomicInteger mNextUid = new AtomicInteger(100001);
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Account> mByEmail = new ConcurrentHashMap<>();
    private final Map<String, Account> mByKey = new ConcurrentHashMap<>();
    private final Map<String, Account> mByToken = new ConcurrentHashMap<>();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private StandInServer mServer;

    @Override
    public void register(StandInServer server) {
        mServer = server;
        server.add("accounts", "/email/code", this::sendCode);
        server.add("accounts", "/register", this::registerEmail);
        server.add("accounts", "/login", this::loginEmail);
        server.add("accounts", "/login/guest", this::loginGuest);
        server.add("accounts", "/login/third", this::loginThird);
        server.add("accounts", "/login/token", this::loginToken);
        server.add("accounts", "/bind/email", this::bindEmail);
        server.add("accounts", "/bind/third", this::bindThird);
        server.add("accounts", "/password/change", this::changePassword);
    }

    /** The account a login token belongs to, or null. */
    public Account byToken(String token) {
        return token == null ? null : mByToken.get(token);
    }

    /** The account of an e-mail address, or null. */
    public Account byEmail(String email) {
        return email == null ? null : mByEmail.get(email.toLowerCase());
    }

    /** Gives an account an e-mail address (as binding one would). */
    public void bindEmail(Account account, String email) {
        account.email = email;
        mByEmail.put(email.toLowerCase(), account);
    }

    /** True if code is the one last mailed to email for scene; a matching code is used up. */
    public boolean takeCode(String scene, String email, String code) {
        return !code.isEmpty() && mCodes.remove(scene + "|" + email.toLowerCase(), code);
    }

    private Answer sendCode(Request r) {
        String email = r.param("email");
        String scene = r.param("scene");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.fail("Please enter a valid e-mail address");
        }
        boolean known = byEmail(email) != null;
        if ("REGISTER_EMAIL".equals(scene) && known) {
            return Answer.fail("This e-mail is already registered");
        }
        if (!"REGISTER_EMAIL".equals(scene) && !known) {
            return Answer.fail("This e-mail is not registered");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(scene + "|" + email.toLowerCase(), code);
        mServer.mail(email, "Your verification code is " + code);
        return Answer.ok("The code was sent", null);
    }

    private Answer registerEmail(Request r) {
        String email = r.param("email");
        Answer refused = checkNewEmail(r, email);
        if (refused != null) {
            return refused;
        }
        Account account = newAccount("REGISTER", email);
        account.password = r.param("password");
        bindEmail(account, email);
        return login(account, "Registered");
    }

    private Answer loginEmail(Request r) {
        Account account = byEmail(r.param("email"));
        if (account == null) {
            return Answer.fail("This e-mail is not registered");
        }
        if (!account.password.equals(r.param("password"))) {
            return Answer.fail("Wrong password");
        }
        return login(account, "Logged in");
    }

    private Answer loginGuest(Request r) {
        String device = r.param("device");
        if (device.isEmpty()) {
            return Answer.fail("No device id");
        }
        Account account = mByKey.get("tmp:" + device);
        if (account == null) {
            account = newAccount("TMP", null);
            account.userName = account.uid + "@tmp";
            mByKey.put("tmp:" + device, account);
        }
        return login(account, "Logged in");
    }

    /** The provider's user id identifies the player (see providerKey). */
    private Answer loginThird(Request r) {
        String key = providerKey(r);
        if (key == null) {
            return Answer.fail("Sign-in with the provider failed");
        }
        Account account = mByKey.get(key);
        if (account == null) {
            account = newAccount(null, null);
            signInWith(account, r.param("provider"), key);
        }
        return login(account, "Logged in");
    }

    /**
     * provider:user id. Without a user id the provider is asked whose token it is; a token it never
     * issued stands for its user. null when the provider's answer is missing.
     */
    private static String providerKey(Request r) {
        String provider = r.param("provider");
        String token = r.param("token");
        if (provider.isEmpty() || token.isEmpty()) {
            return null;
        }
        String user = r.param("user_id").isEmpty() ? ProviderSignIn.userOf(provider, token) : r.param("user_id");
        return provider + ":" + (user == null ? token : user);
    }

    /** Makes account the one the provider's player (key) signs in with. */
    private void signInWith(Account account, String provider, String key) {
        account.loginType = provider.toUpperCase();
        account.userName = account.uid + "@" + provider;
        mByKey.put(key, account);
    }

    /** Turns the guest of guest_token into the provider's account, keeping its uid. */
    private Answer bindThird(Request r) {
        Account account = byToken(r.param("guest_token"));
        if (account == null || !"TMP".equals(account.loginType)) {
            return Answer.fail("Only a guest account can be bound");
        }
        String key = providerKey(r);
        if (key == null) {
            return Answer.fail("Sign-in with the provider failed");
        }
        if (mByKey.containsKey(key)) {
            return Answer.fail("This account is already bound to another player");
        }
        signInWith(account, r.param("provider"), key);
        return login(account, "Bound");
    }

    private Answer loginToken(Request r) {
        Account account = byToken(r.param("token"));
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        return login(account, "Logged in");
    }

    private Answer bindEmail(Request r) {
        Account account = byToken(r.param("token"));
        String email = r.param("email");
        if (account == null || !"TMP".equals(account.loginType)) {
            return Answer.fail("Only a guest account can be bound");
        }
        Answer refused = checkNewEmail(r, email);
        if (refused != null) {
            return refused;
        }
        account.loginType = "TMP2REGISTER";
        account.userName = email;
        account.password = r.param("password");
        bindEmail(account, email);
        return login(account, "Bound");
    }

    /** Refuses a new e-mail account's password, a registered e-mail or a wrong REGISTER_EMAIL code; null when all hold. */
    private Answer checkNewEmail(Request r, String email) {
        Answer refused = checkNewPassword(r);
        if (refused != null) {
            return refused;
        }
        if (byEmail(email) != null) {
            return Answer.fail("This e-mail is already registered");
        }
        if (!takeCode("REGISTER_EMAIL", email, r.param("code"))) {
            return Answer.fail("Wrong verification code");
        }
        return null;
    }

    private Answer changePassword(Request r) {
        String email = r.param("email");
        Account account = byEmail(email);
        if (account == null) {
            return Answer.fail("This e-mail is not registered");
        }
        Answer refused = checkNewPassword(r);
        if (refused != null) {
            return refused;
        }
        if (!takeCode("FIND_PASSWORD", email, r.param("code"))) {
            return Answer.fail("Wrong verification code");
        }
        account.password = r.param("password");
        return Answer.ok("Password changed", null);
    }

    private Answer checkNewPassword(Request r) {
        String password = r.param("password");
        if (password.length() < 6 || password.length() > 32) {
            return Answer.fail("The password must have 6 to 32 characters");
        }
        if (!password.equals(r.param("confirm"))) {
            return Answer.fail("The two passwords differ");
        }
        return null;
    }

    private Account newAccount(String loginType, String userName) {
        Account account = new Account(String.valueOf(mNextUid.getAndIncrement()));
        account.loginType = loginType;
        account.userName = userName;
        return account;
    }

    /** Each login gives the account a new token; the old one stops working. */
    private Answer login(Account account, String msg) {
        if (account.token != null) {
            mByToken.remove(account.token);
        }
        account.token = UUID.randomUUID().toString();
        mByToken.put(account.token, account);
        return Answer.ok(msg, userData(account));
    }

    /**
     * uid, userName, account (the e-mail if one is bound, else the user name), accountName,
     * loginType, bindEmail ("1" when an e-mail is bound), token, timestamp (seconds) and
     * suidSignStr (the server's signature of uid and timestamp).
     */
    public static Map<String, Object> userData(Account account) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("userName", account.userName);
        data.put("account", account.email.isEmpty() ? account.userName : account.email);
        data.put("accountName", account.userName);
        data.put("loginType", account.loginType);
        data.put("bindEmail", account.email.isEmpty() ? "0" : "1");
        data.put("token", account.token);
        data.put("timestamp", timestamp);
        data.put("suidSignStr", sign(account.uid + "|" + timestamp));
        return data;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

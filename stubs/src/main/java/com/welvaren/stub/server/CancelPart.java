// Stand-in for the cancellation side of the game's server: a logged-in player's request to cancel
// the account. Data is kept in memory; every answer is computed from the request.
package com.welvaren.stub.server;

import com.welvaren.stub.server.AccountsPart.Account;
import com.welvaren.stub.server.StandInServer.Answer;
import com.welvaren.stub.server.StandInServer.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host "accounts", page "/cancel": token, password, code. An account needs a bound e-mail; an
 * e-mail account (REGISTER, TMP2REGISTER) also needs its password and the CANCEL_USER code mailed
 * to it, a third-party account neither. An accepted request is kept (see {@link #requestedAt}).
 */
public final class CancelPart implements StandInServer.Part {

    private final Map<String, Long> mRequests = new ConcurrentHashMap<>();
    private StandInServer mServer;

    @Override
    public void register(StandInServer server) {
        mServer = server;
        server.add("accounts", "/cancel", this::cancel);
    }

    /** When the account with this uid asked to be cancelled (epoch milliseconds), or null. */
    public Long requestedAt(String uid) {
        return mRequests.get(uid);
    }

    private Answer cancel(Request r) {
        Account account = mServer.part(AccountsPart.class).byToken(r.param("token"));
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        if (account.email.isEmpty()) {
            return Answer.fail("Bind an e-mail before asking to cancel the account");
        }
        if ("REGISTER".equals(account.loginType) || "TMP2REGISTER".equals(account.loginType)) {
            if (!account.password.equals(r.param("password"))) {
                return Answer.fail("Wrong password");
            }
            if (!mServer.part(AccountsPart.class).takeCode("CANCEL_USER", account.email, r.param("code"))) {
                return Answer.fail("Wrong verification code");
            }
        }
        mRequests.put(account.uid, System.currentTimeMillis());
        return Answer.ok("The cancellation request was received", null);
    }
}

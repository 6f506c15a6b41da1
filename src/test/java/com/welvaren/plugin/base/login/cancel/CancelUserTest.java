/*
 * Tests Welvaren.cancelUser from the player's side: refusals, closing pages, the countdown and
 * check boxes, e-mail code checks and the final request. Each callback is saved in results as
 * "code msg". In what the tests assert, code 0 means success, 1 a refusal or failed step, and 2 a
 * cancellation. Helpers log in through a provider, pass the agreement and conditions pages, and
 * move the main looper's clock forward. Logins go through AccountsPart, and a finished request
 * shows up in CancelPart.requestedAt(uid).
 */
package com.welvaren.plugin.base.login.cancel;

import static com.welvaren.base.plugin.base.login.LoginRun.byId;
import static com.welvaren.base.plugin.base.login.LoginRun.byTag;
import static com.welvaren.base.plugin.base.login.LoginRun.byText;
import static com.welvaren.base.plugin.base.login.LoginRun.click;
import static com.welvaren.base.plugin.base.login.LoginRun.dialogShowing;
import static com.welvaren.base.plugin.base.login.LoginRun.find;
import static com.welvaren.base.plugin.base.login.LoginRun.toast;
import static com.welvaren.base.plugin.base.login.LoginRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.login.LoginRun;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.Welvaren;
import com.welvaren.stub.server.AccountsPart;
import com.welvaren.stub.server.CancelPart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Account cancellation: Welvaren.cancelUser through its pages to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CancelUserTest {
    /**
     * View ids the tests use: the login check box, the mailed-code field and the password field.
     */
    static final int AGREE = 10008, CODE = 10003, PASSWORD = 10004;
    LoginRun run;
    /**
     * Results arrive in order, so last() returns the most recent callback.
     */
    final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * idle() lets the main looper finish the work cancelUser posts before the test looks at pages
     * or results.
     */
    void cancelUser() {
        Welvaren.getInstance().cancelUser(run.activity, (code, msg, p) -> results.add(code + " " + msg));
        LoginRun.idle();
    }

    String last() {
        return results.get(results.size() - 1);
    }

    /**
     * Moves the main looper's clock forward so countdowns shown on the pages can run out without
     * real waiting.
     */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A page's close button is taken to be the ImageView whose parent is an instance of that
     * page's class.
     */
    static View close(Class<?> page) {
        return find(v -> v instanceof ImageView && page.isInstance(v.getParent()));
    }

    /**
     * Answers the provider's sign-in with user id "id-g". AccountsPart.loginThird stores the
     * account under provider:user id, so every googleLogin lands on the same account.
     */
    void googleLogin() {
        run.completed = null;
        click(byTag("google"));
        run.answerProvider(Activity.RESULT_OK, "token-g", "id-g");
        run.awaitLogin();
    }

    /** Waits out the agreement page, ticks and goes on; ticks the conditions and confirms. */
    static void passBothPages() {
        // The agreement page's next button counts down from 15 s, so 16 s puts it past the
        // countdown.
        later(16);
        click(find(v -> v instanceof CheckBox));
        click(byText("下一步"));
        click(find(v -> v instanceof CheckBox));
        click(byText("確認"));
    }

    /** The confirmation's only button reports success. */
    void confirm() {
        // The success result is only added after the prompt's button is tapped, so the list must
        // still be empty before the click.
        until(() -> byText("提示") != null);
        assertTrue(results.isEmpty());
        click(byText("確認"));
        assertEquals("0 Cancel user successful", last());
        assertFalse(dialogShowing());
    }

    @Test
    public void refusedWhenNotLoggedInForGuestsAndWithoutBoundEmail() throws Exception {
        run = new LoginRun("tw");
        // Nothing is logged in yet, so the refusal comes as a result only, with no dialog and no
        // toast.
        cancelUser();
        assertEquals("1 Cancel user failed,please login first", last());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(toast());

        run.login(run.activity);
        ((CheckBox) byId(AGREE)).setChecked(true);
        click(LoginRun.guestButton());
        run.awaitLogin();
        cancelUser();
        // A guest is refused with a toast and a code-1 result carrying the same text.
        assertEquals("遊客帳號需要先綁定正式帳號，才能提交註銷申請", toast());
        assertEquals("1 遊客帳號需要先綁定正式帳號，才能提交註銷申請", last());

        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        // A provider account with no e-mail bound is refused next, and no dialog is left open.
        googleLogin();
        cancelUser();
        assertEquals("需要用户先绑定邮箱，再提交注销申请", toast());
        assertEquals("1 需要用户先绑定邮箱，再提交注销申请", last());
        assertFalse(dialogShowing());
    }

    @Test
    public void thirdPartyAccountWithEmailCancelsAfterAgreementAndConditions() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(AGREE)).setChecked(true);
        googleLogin();
        AccountsPart accounts = run.server.part(AccountsPart.class);
        // The e-mail is bound directly in AccountsPart. Logging in again, which gets the same
        // account through its provider key, makes userData report bindEmail "1".
        accounts.bindEmail(accounts.byToken(run.completed.getString("token")), "fox@mail.test");
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        googleLogin();
        String uid = run.completed.getString("uid");

        cancelUser();
        // Closing the first page reports code 2 and closes the dialog.
        click(close(CancelAccountView.class));
        assertEquals("2 Cancel user canceled", last());
        assertFalse(dialogShowing());
        results.clear();

        // the game's next activity: the page opens in its window, not in the first one's
        Activity game = run.start("tw");
        run.login(game);
        click(byId(20007));
        run.awaitLogin();
        Welvaren.getInstance().cancelUser(game, (code, msg, p) -> results.add(code + " " + msg));
        LoginRun.idle();
        assertSame(game, LoginRun.dialog().getOwnerActivity());
        click(close(CancelAccountView.class));
        results.clear();

        cancelUser();
        // Finds the line holding a ClickableSpan by looking for spans in its first 1000
        // characters.
        TextView line = find(v -> v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                && ((Spanned) ((TextView) v).getText()).getSpans(0, 1000, ClickableSpan.class).length > 0);
        Spanned text = (Spanned) line.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《帳號註銷協議》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Clearing started activities makes getNextStartedActivity return the one the link's click
        // opens.
        shadowOf(run.activity).clearNextStartedActivities();
        link.onClick(line);
        Intent page = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(WelvarenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WelvarenWebViewActivity.EXTRA_URL).endsWith("/page/cancel_user_protocol"));

        // The button's text carries the countdown, starting at 15 s.
        TextView next = byText("下一步(15s)");
        String before = toast();
        click(next);
        // After 14 s one second is left, and a tap then leaves the toast unchanged, so the tap
        // does nothing.
        later(14);
        assertEquals("下一步(1s)", next.getText().toString());
        click(next);
        assertEquals(before, toast());
        // Two more seconds end the countdown; a tap without the check box now gives the agreement
        // toast.
        later(2);
        click(next);
        assertEquals("請先詳細閱讀並同意《帳號註銷協議》", toast());
        click(find(v -> v instanceof CheckBox));
        click(next);
        // The conditions page names the account by its userName and offers cancel and confirm.
        assertNotNull(byText("帳號：" + run.completed.getString("userName")));
        assertNotNull(byText("取消"));
        click(byText("確認"));
        assertEquals("請先確認滿足上述條件", toast());
        click(find(v -> v instanceof CheckBox));
        click(byText("確認"));
        confirm();
        // The request is recorded on the server under the uid read before cancelling.
        assertNotNull(run.server.part(CancelPart.class).requestedAt(uid));
    }

    /** A guest bound to an e-mail, then a registered account: both verify by mailed code and password. */
    @Test
    public void emailAccountsVerifyByMailedCodeAndPassword() throws Exception {
        run = new LoginRun("tw");
        run.login(run.activity);
        ((CheckBox) byId(AGREE)).setChecked(true);
        click(LoginRun.guestButton());
        run.awaitLogin();
        boolean[] bound = {false};
        run.bindGuest("owl@mail.test", "secret1", (code, msg, p) -> bound[0] = code == 0);
        until(() -> bound[0]);

        cancelUser();
        passBothPages();
        assertNotNull(byText("帳號：owl@mail.test"));
        // Closing the verify page reports code 1 but leaves a dialog open; its cancel button then
        // reports code 2 and closes it.
        click(close(CancelUserVerifyView.class));
        assertEquals("1 cancel user canceled", last());
        assertTrue(dialogShowing());
        click(byText("取消"));
        assertEquals("2 Cancel user canceled", last());
        assertFalse(dialogShowing());
        results.clear();

        // Moves 61 s on so the earlier code countdown has run out before register asks for a new
        // code.
        later(61); // the login page's code button counts down its minute
        Welvaren.getInstance().switchUser(run.activity, run);
        LoginRun.idle();
        run.register("yak@mail.test", "secret1");
        String uid = run.completed.getString("uid");
        cancelUser();
        passBothPages();
        // An empty code is refused on the page with a toast, before any code is requested.
        click(byText("確認"));
        assertEquals("請輸入郵箱驗證碼", toast());
        // Requests a code through field CODE and reads the code mailed to yak.
        String code = run.mailedCode(CODE, "yak@mail.test");
        until(() -> "驗證碼已發送".equals(toast()));
        // The code button shows 60s after sending and reads 取得 again once 61 s have passed.
        assertNotNull(byText("60s"));
        later(61);
        assertNotNull(byText("取得"));
        ((InputField) byId(CODE)).setText("9" + code);
        click(byText("確認"));
        // The empty password is refused on the page before the wrong code is sent.
        assertEquals("密码不能为空", toast());
        ((InputField) byId(PASSWORD)).setText("secret1");
        click(byText("確認"));
        // The wrong code comes back both as a toast and as a code-1 result; results is cleared so
        // confirm() starts from an empty list.
        until(() -> "Wrong verification code".equals(toast()));
        assertEquals("1 Wrong verification code", last());
        results.clear();
        ((InputField) byId(CODE)).setText(code);
        click(byText("確認"));
        confirm();
        assertNotNull(run.server.part(CancelPart.class).requestedAt(uid));
    }
}

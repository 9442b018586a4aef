/*
 * Runs the game-facing XxAPI jobs against StubBackend through SdkTestBase: init, account login
 * with a wrong and then a right password, logout, quick registration and exit. Each test checks
 * what reached the game's callback together with the parameters StubBackend last received for the
 * matching action.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's main jobs through XxAPI, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XxAPITest extends SdkTestBase {

    @Test
    public void initAsksTheDomainConfigAndReportsActivation() throws Exception {
        // The "update" request has already been made by the time setup finishes. The tj.php report
        // can arrive later, hence the await before reading it.
        assertNotNull(backend.lastRequest("update"));
        await(() -> backend.lastRequest("tj.php") != null);
        assertEquals("1001", backend.lastRequest("tj.php").get("appid"));
    }

    @Test
    public void accountLoginRefusesAWrongPasswordThenLogsInAndOut() throws Exception {
        // Registers player1 with a direct synchronous POST, bypassing the dialogs, so the login
        // dialog has an existing account to refuse and then accept.
        OkHttpManger.getInstance().syncExecute("https://face.sdk-main.example/mpsw/index.php", OkHttpManger.PostMethod, "do=reg&uname=player1&pwd=secret1");
        assertNull("no session before login", XxAPI.getInstance().getSessionId(game));
        XxAPI.getInstance().login(game);
        // Waits for the login dialog, then switches it to the form for an existing account.
        await(() -> view("xinxin_tv_alreadyaccount") != null);
        click("xinxin_tv_alreadyaccount");
        type("xinxin_account_login_account", "player1");
        type("xinxin_account_login_password", "wrong");
        click("xinxin_btn_login_account");
        // The wrong password must produce this exact toast text, and no login result may reach the
        // game.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.stream().noneMatch(r -> r.startsWith("login")));

        type("xinxin_account_login_password", "secret1");
        click("xinxin_btn_login_account");
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true player1 ")));
        assertEquals("player1", XxAPI.getInstance().getAccountName(game));
        // The uname sent in the login request must equal the account name the SDK reports.
        assertEquals(backend.lastRequest("login").get("uname"), XxAPI.getInstance().getAccountName(game));
        // Matches the whole entry, so the user id passed to onLoginResult must equal getUid.
        assertTrue(results.contains("login true player1 " + XxAPI.getInstance().getUid()));
        String session = XxAPI.getInstance().getSessionId(game);
        assertNotNull(session);

        XxAPI.getInstance().logout(game);
        // Logout reaches the game as code 8. The session id read before logout must be the
        // phpsessid sent with the unlogin request.
        await(() -> results.contains("logout 8"));
        assertEquals(session, backend.lastRequest("unlogin").get("phpsessid"));
    }

    @Test
    public void quickRegistrationLogsIn() throws Exception {
        String account = registerAndLogin();
        assertEquals(account, backend.lastRequest("reg").get("uname"));
    }

    @Test
    public void exitAsksThenTellsTheGame() throws Exception {
        // A one-element array lets the lambda write the reported code back to the test.
        int[] code = {0};
        XxAPI.getInstance().exit(game, c -> code[0] = c);
        // Runs the main looper so the exit dialog is shown before its button is looked up.
        idle();
        click("xinxin_tv_dialog_lift");
        // Clicking this button must hand 54 to the listener passed to exit.
        assertEquals(54, code[0]);
        XxAPI.getInstance().exit(game);
        // Checked without await: the exit overload without a listener reports "exit true" through
        // the init callback before it returns.
        assertTrue(results.contains("exit true"));
    }
}

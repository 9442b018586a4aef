/*
 * Sets up what every SDK test shares. A StubBackend is started before each test and stopped after
 * it. A Robolectric game activity is built, and XxAPI.initSDK is called on it with a callback that
 * turns each SDK result into a string in results. Tests drive the SDK's dialogs through click,
 * type and text, which find views by resource id name through view. They wait with await, which
 * keeps running the main looper until a condition holds. Subclasses override gameActivity to
 * supply an activity with resources of their own.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennolio.backend.StubBackend;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game's side of the job tests: the backend stand-in runs, a game activity has initialised the
 * SDK, and each result reaching the game's callback is in results. Views are found by id name, as
 * the SDK finds them, in the showing dialogs first.
 */
public abstract class SdkTestBase {
    protected StubBackend backend;
    /**
     * Copy-on-write, so the test thread can stream over the entries while SDK callbacks add to the
     * list.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected Activity game;

    @Before
    public void initSdk() throws Exception {
        // The keystore path comes from the backend.keystore system property. If that property is
        // absent, new File receives null and setup fails with a NullPointerException.
        backend = StubBackend.start(443, new File(System.getProperty("backend.keystore")), "changeit".toCharArray());
        game = Robolectric.buildActivity(gameActivity()).setup().get();
        // Each callback appends one string in a fixed format. For example, a successful login of
        // user p1 with id 7 records "login true p1 7", and tests match on these strings.
        XxAPI.getInstance().initSDK(game, null, new XxSDKCallBack() {
            public void onInitResult(int code) { results.add("init " + code); }
            public void onLoginResult(XxUser user, boolean success) { results.add("login " + success + " " + user.getUsername() + " " + user.getUserID()); }
            public void onLogoutResult(int code) { results.add("logout " + code); }
            public void onPayResult(int code) { results.add("pay " + code); }
            public void onExitResult(boolean exit) { results.add("exit " + exit); }
        });
        // Init reports asynchronously, so no test body starts until "init 1" has been recorded;
        // otherwise setup fails when await gives up.
        await(() -> results.contains("init 1"));
    }

    /** The game's activity class; a test's game may declare resources of its own. */
    protected Class<? extends Activity> gameActivity() {
        // The default is a plain Activity, which declares no resources of its own.
        return Activity.class;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in through the login dialog's quick registration; returns the account name. */
    protected String registerAndLogin() throws InterruptedException {
        XxAPI.getInstance().login(game);
        // Waits for the dialog to put a non-empty account name into the field. text returns ""
        // until the view exists, so this can be polled before the dialog is shown.
        await(() -> text("xinxin_account_login_account").length() > 0);
        String account = text("xinxin_account_login_account");
        click("xinxin_account_login_reg");
        // The space after the account name keeps an account such as "p1" from matching a login
        // result for "p10".
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true " + account + " ")));
        return account;
    }

    protected void click(String id) {
        View v = view(id);
        // A missing or disabled view fails with its id in the message, rather than with a
        // NullPointerException on the next line.
        assertTrue(id + " is shown", v != null && v.isEnabled());
        v.performClick();
        // Runs the tasks the click posted to the main looper, so its effects are visible to the
        // next step.
        idle();
    }

    /**
     * The view must be shown: view returns null for an absent id, and the cast then gives a
     * NullPointerException on setText.
     */
    protected void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String text(String id) {
        View v = view(id);
        // Gives "" for an absent view, so conditions on the text can be polled before the view
        // appears.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    protected View view(String id) {
        int res = game.getResources().getIdentifier(id, "id", game.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog backwards, so when a dialog over another holds
        // the same id, the top one wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            // Dialogs that are no longer showing are skipped, since Robolectric's list of shown
            // dialogs can still hold them.
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(res) : null;
            // isShown also requires every ancestor to be visible, so a matching view in a hidden
            // tab or section is passed over.
            if (v != null && v.isShown()) return v;
        }
        // When no showing dialog holds the id, falls back to the activity's own content.
        return game.findViewById(res);
    }

    protected static void idle() {
        // Runs every task currently queued on the main looper; it does not advance the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about 10 seconds plus the time the tasks
        // take, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Re-evaluates the condition, so a condition first met after the last round still passes.
        assertTrue(condition.getAsBoolean());
    }
}

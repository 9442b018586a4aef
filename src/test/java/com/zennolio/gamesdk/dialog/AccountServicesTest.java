/*
 * Drives phone-code login, password reset, customer service, the gift centre and a forced update
 * through their dialogs, on top of SdkTestBase. Most tests begin with phoneLogin, which leaves a
 * logged-in account named after PHONE. They reach the account centre through openFromAccountCentre
 * via the floating button. Verification codes are read from StubBackend.lastCode. Outside effects
 * are checked on Robolectric's records of started activities and services, on the clipboard, and
 * on the parameters StubBackend last received.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.SdkTestBase;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.download.event.DownloadProgress;
import com.zennolio.gamesdk.floatview.FloatWindow;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;
import com.zennolio.gamesdk.versionupdate.ui.VersionUpdateManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone login, password reset, customer service, gift centre and update, driven through their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest extends SdkTestBase {
    /**
     * Used as both the phone number and the account name, since phone login names the account
     * after the phone.
     */
    private static final String PHONE = "13800000001";

    /** Logs in on the login dialog's phone tab; the account is named after the phone. */
    private void phoneLogin() throws InterruptedException {
        XxAPI.getInstance().login(game);
        await(() -> view("xinxin_tv_phonelogin") != null);
        click("xinxin_tv_phonelogin");
        type("xinxin_phonenum_input", PHONE);
        click("xinxin_btn_getverificationcode");
        // The code button becoming disabled marks that the code request went out, so StubBackend
        // has a code to hand over on the next line.
        await(() -> !view("xinxin_btn_getverificationcode").isEnabled());
        type("xinxin_verificationcode_input", backend.lastCode(PHONE));
        click("xinxin_btn_login_phonenum");
        // The space after PHONE keeps a longer account name that starts with the same digits from
        // matching.
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true " + PHONE + " ")));
    }

    /** Taps the floating button (attached to this game once the login config is in), then an entry. */
    private void openFromAccountCentre(String entry) throws InterruptedException {
        FloatWindow fw = FloatWindow.getInstance();
        // FloatWindow is a singleton whose content view can still belong to an earlier test's
        // activity. Waiting until its context is this game avoids clicking a stale view.
        await(() -> fw.getContentView() != null && fw.getContentView().getContext() == game);
        // Found on the float window's own view with id(), because view only searches dialogs and
        // the activity.
        fw.getContentView().findViewById(id("img_floatwindows")).performClick();
        idle();
        click(entry);
    }

    private String clipboard() {
        // Reads the first item of the primary clip. This throws if nothing has been copied yet.
        return ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    @Test
    public void phoneCodeLogsIn() throws Exception {
        phoneLogin();
        assertEquals(PHONE, backend.lastRequest("get_login_phone_code").get("phone"));
        // Once a code has been used for login, StubBackend no longer returns it for the phone.
        assertNull(backend.lastCode(PHONE));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        phoneLogin();
        XxAPI.getInstance().logout(game);
        await(() -> results.contains("logout 8"));
        XxAPI.getInstance().login(game);
        await(() -> view("xinxin_tv_registeraccount") != null);
        // The forgot-password link may not be on the form the dialog opens with; if it is absent,
        // the register form is opened first.
        if (view("xinxin_login_forget_password") == null) {
            click("xinxin_tv_registeraccount");
        }
        click("xinxin_login_forget_password");
        type("xinxin_input_account", PHONE);
        // Both fields take PHONE, because phoneLogin created an account whose name is the phone
        // number.
        type("xinxin_input_phone", PHONE);
        click("xinxin_btn_get_code");
        await(() -> !view("xinxin_btn_get_code").isEnabled());
        type("xinxin_et_input_code", backend.lastCode(PHONE));
        click("xinxin_btn_bind_phone");
        // The new-password form appears only after the code has been accepted.
        await(() -> view("xinxin_input_newpsd") != null);
        type("xinxin_input_newpsd", "newpass1");
        type("xinxin_input_newpsd_again", "newpass1");
        click("xinxin_btn_set_psd");
        // Both reset forms must have closed, leaving the login form whose fields are filled next.
        await(() -> view("xinxin_input_newpsd") == null && view("xinxin_input_phone") == null);
        type("xinxin_account_login_account", PHONE);
        type("xinxin_account_login_password", "newpass1");
        click("xinxin_btn_login_account");
        // Two matching results: one from phoneLogin and one from this login with the new password.
        await(() -> results.stream().filter(r -> r.startsWith("login true " + PHONE + " ")).count() == 2);
        assertEquals("newpass1", backend.lastRequest("login").get("pwd"));
    }

    @Test
    public void customerServiceShowsEveryChannel() throws Exception {
        phoneLogin();
        openFromAccountCentre("xinxin_kefu");
        // Each following click starts at most one activity. getNextStartedActivity consumes them
        // in order, so the clicks and their checks must stay paired as they are.
        await(() -> view("xinxin_tv_call_phone") != null);
        click("xinxin_tv_call_phone");
        assertEquals("tel:400-000-0000", shadowOf(game).getNextStartedActivity().getDataString());
        click("xinxin_tv_add_qq");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", shadowOf(game).getNextStartedActivity().getDataString());
        click("xinxin_tvcontact_online");
        // The online channel opens the SDK's web page, so the URL is checked in the "url" extra
        // rather than in the intent data.
        assertEquals("https://face.sdk-main.example/kf.html", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        click("xinxin_tv_add_qq_group");
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("card_type=group"));
        click("xinxin_tv_add_wx_gzh");
        // The official-account channel starts nothing; it copies a name to the clipboard.
        assertEquals("游戏服务号", clipboard());
    }

    @Test
    public void giftIsClaimedAndListedAsMine() throws Exception {
        phoneLogin();
        openFromAccountCentre("xinxin_gift");
        // Waits until StubBackend's gift list has filled the ListView with two rows.
        await(() -> view("xinxin_lv_gift_bag") != null && ((ListView) view("xinxin_lv_gift_bag")).getCount() == 2);
        ListView gifts = (ListView) view("xinxin_lv_gift_bag");
        // Position 1 opens the detail of the second gift; idle then shows its dialog.
        gifts.performItemClick(null, 1, 1);
        idle();
        assertEquals("钻石x10", text("xinxin_tv_gift_content_detail"));
        // The detail dialog is closed first so the claim button in the list row is on top.
        click("xinxin_iv_close_dia");
        // getChildAt(0) is the first gift's row view.
        gifts.getChildAt(0).findViewById(id("xinxin_btn_getgift")).performClick();
        await(() -> view("xinxin_tv_giftcode") != null);
        String code = text("xinxin_tv_giftcode");
        // Claiming the first gift sends hd "1"; the second claim below must send "2".
        assertEquals("1", backend.lastRequest("get_gamecode").get("hd"));
        click("xinxin_getgiftcode_copy");
        assertEquals(code, clipboard());
        // Switches to the list of claimed gifts and waits until it shows the code that was just
        // copied.
        click("xinxin_rb_select_case_number");
        await(() -> code.equals(text("xinxin_tv_gift_code")));
        // The claimed row's button label has changed to the claimed text.
        assertEquals("已领取", ((TextView) gifts.getChildAt(0).findViewById(id("xinxin_btn_getgift"))).getText().toString());

        // both gifts claimed: the next login's config has no red dot, and the float button follows it
        gifts.getAdapter().getView(1, null, gifts).findViewById(id("xinxin_btn_getgift")).performClick();
        // Both conditions are needed: the request must be for the second gift and its code dialog
        // must be showing.
        await(() -> "2".equals(backend.lastRequest("get_gamecode").get("hd")) && view("xinxin_tv_giftcode") != null);
        // Kept so the wait after re-login can tell that the float button was rebuilt from the new
        // config.
        View first = FloatWindow.getInstance().getContentView();
        XxAPI.getInstance().logout(game);
        await(() -> results.contains("logout 8"));
        phoneLogin();
        // Waits for a different content view that is also showing, so the red dot check reads the
        // rebuilt button.
        await(() -> FloatWindow.getInstance().getContentView() != first && FloatWindow.getInstance().isShowing());
        assertEquals(View.GONE, FloatWindow.getInstance().getContentView().findViewById(id("xinxin_red_dot_float")).getVisibility());
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // StubBackend's updateType is set to 3 before the check; the test expects a dialog without
        // a cancel button for it.
        backend.updateType = 3;
        VersionUpdateManager.getInstance().checkUpdate(game);
        await(() -> view("xinxin_tv_version_upgrade") != null);
        assertEquals("发现新版本", text("xinxin_tv_version_upgrade"));
        // No cancel button is offered for this update.
        assertNull(view("xinxin_tv_cancel"));
        click("xinxin_tv_confirm");
        // After confirming, the same dialog shows the text in its hint view.
        assertEquals("发现新版本", text("xinxin_tv_hint"));
        Intent start = shadowOf(game).getNextStartedService();
        // The download service's task id extra carries the APK URL.
        assertEquals("https://image.sdk-main.example/game.apk", start.getStringExtra("downloadTaskId"));
        // Builds the service with the start intent and runs onStartCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(XxDownLoadService.class, start).create().startCommand(0, 1);
        // No DownloadManager under Robolectric: the file and the progress event stand for its finished download
        File apk = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        // createNewFile returns false if the file already exists, so a file left from an earlier
        // run fails here.
        assertTrue(apk.createNewFile());
        // Posts a DownloadProgress on the default EventBus so the dialog reacts as to a finished
        // download; idle runs the resulting UI changes.
        EventBus.getDefault().post(new DownloadProgress("", 100, 8));
        idle();
        click("xinxin_tv_confirm");
        // The install activity is read from the application's shadow, not the game's, so it is
        // started from the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

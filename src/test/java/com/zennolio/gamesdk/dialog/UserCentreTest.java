/*
 * Covers real-name verification, phone binding, the floating button and user centre, account
 * upgrade, password change, QR login and the anti-addiction tip. Each test first registers and
 * logs in through registerAndLogin, then reaches features through openUserCentre, which waits for
 * the FloatWindow and taps through it. Helpers fill and submit the verification form (verify), the
 * binding form (bind, with the code from StubBackend.lastCode) and the upgrade steps
 * (upgradeAccount). Per-feature callbacks add their own entries, such as "verified 1", to results
 * beside the init callback's entries.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.zennolio.gamesdk.SdkTestBase;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.floatview.FloatWindow;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.QrCodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8, J9, J16, J17, J22: real-name check, phone binding, the float button, the user centre and the anti-addiction tip. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends SdkTestBase {

    /** The saved accounts outlive a test in this JVM; the stand-in does not know them. */
    @Before
    public void forgetAccounts() {
        // Deletes the file before each test, so no saved account from an earlier test can appear
        // in the login dialog.
        new File(Constants.ACCOUNT_FILE_PATH).delete();
    }

    @Test
    public void forceVerifyReachesTheGame() throws Exception {
        registerAndLogin();
        verify("110101199001011234");
        // realNameAuthenticatSucc's first argument is recorded, so this test expects 1 for this id
        // card; the minor test expects 2.
        await(() -> results.contains("verified 1"));
        assertEquals("110101199001011234", backend.lastRequest("setFcm").get("idcard"));
    }

    @Test
    public void bindPhoneReachesTheGame() throws Exception {
        registerAndLogin();
        XxAPI.getInstance().bindPhone(game, new BindPhoneCallBack() {
            public void bindPhoneSucc(int ret, String msg) { results.add("bound " + ret); }
            public void bindPhoneError(int ret, String msg) { results.add("bind error " + msg); }
        });
        // Runs the main looper so the binding dialog is showing before bind fills it.
        idle();
        bind("13800000001");
        assertTrue(results.contains("bound 1"));
        openUserCentre();
        // After binding, the user centre no longer shows the binding entry.
        assertNull("a bound phone is not offered again", view("xinxin_tv_binding_phone"));
    }

    @Test
    public void floatButtonOpensTheAccountCentre() throws Exception {
        registerAndLogin();
        await(() -> FloatWindow.getInstance().isShowing());
        assertEquals("gifts left: red dot", View.VISIBLE, floatView("xinxin_red_dot_float").getVisibility());
        floatView("img_floatwindows").performClick();
        idle();
        // Tapping the float button must show the account entry of the account centre.
        assertTrue(view("xinxin_account").isShown());
    }

    @Test
    public void accountUpgradeNeedsAPhoneThenLogsOut() throws Exception {
        registerAndLogin();
        upgradeAccount();
        // The upgrade request carries the new account name as uname.
        assertEquals("player01", backend.lastRequest("accountUp").get("uname"));
    }

    @Test
    public void accountUpgradeLogsOutWhenNoAccountListIsStored() throws Exception {
        registerAndLogin();
        new File(Constants.ACCOUNT_FILE_PATH).delete(); // a device whose shared storage keeps no list
        // No assert of its own: the test passes when upgradeAccount reaches the logout result.
        upgradeAccount();
    }

    @Test
    public void changePasswordLogsOut() throws Exception {
        registerAndLogin();
        openUserCentre();
        click("xinxin_change_psd");
        // The pwd StubBackend received at quick registration is the current password, so it serves
        // as the old one.
        type("xinxin_old_psd", backend.lastRequest("reg").get("pwd"));
        type("xinxin_new_psd", "newpass1");
        type("xinxin_again_new_psd", "newpass1");
        // The change-password dialog's submit button is found under the id
        // xinxin_btn_login_account.
        click("xinxin_btn_login_account");
        await(() -> results.contains("logout 8"));
        assertEquals("newpass1", backend.lastRequest("password").get("newpwd"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrLoginConfirmsTheScannedCode() throws Exception {
        registerAndLogin();
        // Writes a 300-pixel QR image of qr-token-1 as camera_frame.png in the app's files
        // directory before QR login opens. The final assert checks that the same token reached
        // StubBackend.
        try (FileOutputStream frame = new FileOutputStream(new File(game.getFilesDir(), "camera_frame.png"))) {
            QrCodeUtils.createQrBitmap("qr-token-1", 300).compress(Bitmap.CompressFormat.PNG, 100, frame);
        }
        openUserCentre();
        click("xinxin_tv_qr_login");
        await(() -> view("xinxin_btn_qr_login") != null);
        click("xinxin_btn_qr_login");
        // the dialog polls every 2 s until the other device is signed in
        await(() -> {
            // Each round advances the main looper's clock by 500 ms, so a 2-second poll fires
            // every four rounds; plain idle would never advance time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return results.contains("logout 8");
        });
        assertEquals("qr-token-1", backend.lastRequest("scanQrOpt").get("token"));
    }

    @Test
    public void minorGetsTheAntiAddictionTip() throws Exception {
        registerAndLogin();
        verify("110101201001011234");
        await(() -> results.contains("verified 2") && view("tvTips") != null);
        // The tip's text must start with the expected prefix.
        assertTrue(text("tvTips").startsWith("未成年人"));
        click("xinxin_btn_submit");
        // Submitting closes the tip.
        assertNull(view("tvTips"));
    }

    private void verify(String idCard) {
        XxAPI.getInstance().forceVerify(game, new AuthenticationCallBack() {
            public void realNameAuthenticatSucc(int adult, String msg) { results.add("verified " + adult); }
            public void realNameAuthenticatError(int code, String msg) { results.add("verify error " + msg); }
        });
        // Shows the verification dialog before its fields are filled.
        idle();
        type("xinxin_et_authentication", "张三");
        type("xinxin_et_input_id", idCard);
        click("xinxin_btn_submit");
    }

    private void bind(String phone) throws InterruptedException {
        type("xinxin_account_phone", phone);
        click("xinxin_btn_get_code");
        // A disabled code button marks that the code request was made, so lastCode has a value.
        await(() -> !view("xinxin_btn_get_code").isEnabled());
        type("xinxin_et_input_code", backend.lastCode(phone));
        click("xinxin_btn_bind_phone");
        // The binding dialog closing marks the end of the bind.
        await(() -> view("xinxin_btn_bind_phone") == null);
    }

    private void upgradeAccount() throws InterruptedException {
        openUserCentre();
        // Without a bound phone, the first tap shows a hint whose upgrade button leads to binding.
        // After binding, the second tap opens the upgrade form.
        click("xinxin_tv_account_upgrade");
        await(() -> view("xinxin_tv_hint") != null);
        click("xinxin_btn_upgrade_account");
        // Uses a different number from bindPhoneReachesTheGame.
        bind("13800000002");
        click("xinxin_tv_account_upgrade");
        await(() -> view("xinxin_account_input_account") != null);
        type("xinxin_account_input_account", "player01");
        type("xinxin_et_ungraccount_password", "secret01");
        click("xinxin_btn_getverificationcode");
        await(() -> !view("xinxin_btn_getverificationcode").isEnabled());
        Thread.sleep(300); // the upgrade button drops clicks within 300 ms of the code request
        type("xinxin_verificationcode_input", backend.lastCode("13800000002"));
        click("xinxin_btn_upgrade_account");
        // A finished upgrade logs the player out, reported as code 8.
        await(() -> results.contains("logout 8"));
    }

    private void openUserCentre() throws InterruptedException {
        // The float window shows only after login, so it is awaited before its button is tapped.
        await(() -> FloatWindow.getInstance().isShowing());
        floatView("img_floatwindows").performClick();
        idle();
        click("xinxin_account");
    }

    private View floatView(String id) {
        // Searches the float window's content view, which view() does not reach.
        return FloatWindow.getInstance().getContentView().findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }
}

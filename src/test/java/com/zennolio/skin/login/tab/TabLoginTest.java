/*
 * Drives the tab login of the skin picked through the flavor name. It starts login, switches to
 * the phone tab and asks for a code. It then signs in with the code the backend last sent to that
 * number, and waits for the result line and for the dialog to close.
 */
package com.zennolio.skin.login.tab;

import static org.junit.Assert.assertEquals;

import com.zennolio.gamesdk.SdkTestBase;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "ui_maoxian" skin's tab login, as a game that picks that skin sees it. */
@RunWith(RobolectricTestRunner.class)
public class TabLoginTest extends SdkTestBase {
    static {
        // Runs once, when the class is loaded. The flavor is therefore set before any test
        // instance, and any setup of SdkTestBase, is created.
        XxBaseInfo.gFlavorName = "ui_maoxian";
    }

    @Test
    public void phoneTabLogsIn() throws Exception {
        XxAPI.getInstance().login(game);
        await(() -> "账号注册".equals(text("xinxin_tv_title")));
        click("mx_xinxin_ll_phone");
        assertEquals("手机登录", text("xinxin_tv_title"));
        type("xinxin_phonenum_input", "13800000002");
        click("xinxin_btn_getverificationcode");
        // A disabled code button is taken as the sign that the code went out, so lastCode is read
        // only after it.
        await(() -> !view("xinxin_btn_getverificationcode").isEnabled());
        type("xinxin_verificationcode_input", backend.lastCode("13800000002"));
        click("xinxin_btn_login_phonenum");
        await(() -> results.contains("login true 13800000002 10001"));
        // Login counts as finished only once the title view is gone.
        await(() -> view("xinxin_tv_title") == null);
    }
}

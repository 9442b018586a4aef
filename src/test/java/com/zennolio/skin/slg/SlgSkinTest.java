/*
 * Walks the skin picked through its flavor name through registration, login, the user centre's
 * sub-screens, phone binding and the pay screen's coupons, against the backend of SdkTestBase. The
 * helpers build on each other: register goes through openAccountLogin, and openUserCentre shows
 * the dialog class directly instead of going through the side menu. Most sub-screens are left with
 * the shared close button before the next entry is clicked, so the order of clicks follows which
 * dialog is on top.
 */
package com.zennolio.skin.slg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.SdkTestBase;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.skin.slg.dialog.SlgUserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "ui_sanguo" skin's screens, as a game that picks that skin sees them. */
@RunWith(RobolectricTestRunner.class)
public class SlgSkinTest extends SdkTestBase {
    static {
        XxBaseInfo.gFlavorName = "ui_sanguo";
    }

    @Test
    public void registersLogsInAndOpensUserCentre() throws Exception {
        register("slgplayer1");
        // The login request sent right after registration carries the password exactly as typed,
        // not a hash of it.
        assertEquals("secret123", backend.lastRequest("login").get("pwd"));
        assertTrue(text("xinxin_account_hint").contains("slgplayer1"));
        assertTrue(text("xinxin_psd_hint").contains("secret123"));
        openUserCentre();
        assertEquals("slgplayer1", text("tv_name"));
    }

    @Test
    public void opensEachScreen() throws Exception {
        // No account exists yet here, so an account is made through the phone registration screen
        // of the login dialog.
        openAccountLogin();
        click("xinxin_login_forget_password");
        assertNotNull(view("xinxin_input_phone"));
        click("xinxin_iv_close_dia");
        click("tv_phone_register");
        type("xinxin_account_login_phone", "13800000001");
        type("xinxin_account_login_password", "secret123");
        click("xinxin_btn_get_code");
        await(() -> !view("xinxin_btn_get_code").isEnabled());
        type("xinxin_account_login_code", backend.lastCode("13800000001"));
        click("xinxin_account_login_reg");
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true 13800000001 ")));
        click("xinxin_iv_close_dia");

        openUserCentre();
        // The first thing on top is a prompt whose text mentions 实名. Its left button dismisses it
        // before the entries behind it are clicked.
        assertTrue(text("xinxin_tv_dialog_content").contains("实名"));
        click("xinxin_tv_dialog_lift");
        click("tv_authentication");
        assertNotNull(view("xinxin_et_input_id"));
        click("xinxin_iv_close_dia");
        click("slg_tv_bind_phone");
        // The phone bound at registration is shown masked: 13800000001 keeps its first three and
        // last four digits, giving 138****0001.
        assertEquals("138****0001", text("tv_phone_text"));
        click("xinxin_iv_close_dia");
        click("tv_news");
        await(() -> "版本更新公告".equals(text("tv_t")));
        click("ll_item");
        await(() -> text("tv_content").contains("新版本已上线"));
        click("xinxin_iv_close_dia");
        click("rb_activity");
        // The activity tab is checked only through the request it sends: the last article-list
        // query must ask for type 2.
        await(() -> "2".equals(backend.lastRequest("getArticleList").get("type")));
        click("xinxin_iv_close_dia");
        click("tv_gift");
        await(() -> "新手礼包".equals(text("tv_t")));
        click("xinxin_iv_close_dia");
        click("tv_service");
        await(() -> text("xinxin_tv_call_phone").contains("400-000-0000"));
        click("xinxin_iv_close_dia");
        click("tv_password");
        await(() -> view("xinxin_old_psd") != null);
        click("xinxin_iv_close_dia");
        click("xinxin_iv_close_dia");

        XXPayParams params = new XXPayParams();
        params.setPrice(30);
        params.setProductName("60钻石");
        // Registration gave the account a coupon, so the pay screen for a price of 30 offers a
        // coupon entry that lists it.
        XxAPI.getInstance().pay(game, params);
        await(() -> view("ll_coupon_slg") != null);
        click("ll_coupon_slg");
        await(() -> "新人券".equals(text("tv_coupon_name")));
        // the coupon screen comes back when the game's activity is re-created
        game.recreate();
        idle();
        await(() -> "新人券".equals(text("tv_coupon_name")));
    }

    @Test
    public void bindsThePhoneTheCodeWentTo() throws Exception {
        register("slgplayer2");
        openUserCentre();
        click("xinxin_tv_dialog_lift");
        click("slg_tv_bind_phone");
        click("btn_bind_phone_empty");
        type("xinxin_account_phone", "13800000002");
        click("xinxin_btn_get_code");
        await(() -> !view("xinxin_btn_get_code").isEnabled());
        // the field is edited after the code was sent
        type("xinxin_account_phone", "138");
        type("xinxin_et_input_code", backend.lastCode("13800000002"));
        click("xinxin_btn_bind_phone");
        await(() -> view("btn_success_back") != null);
        click("btn_success_back");
        click("slg_tv_bind_phone");
        // 13800000002 masked with three digits kept at each end gives 138*****002.
        assertEquals("138*****002", text("tv_phone_text"));
    }

    @Test
    public void newsTabsStaySingleAfterRecreation() throws Exception {
        register("slgplayer3");
        openUserCentre();
        click("xinxin_tv_dialog_lift");
        click("tv_news");
        await(() -> "版本更新公告".equals(text("tv_t")));
        game.recreate();
        idle();
        await(() -> view("rb_activity") != null);
        click("rb_activity");
        await(() -> "2".equals(backend.lastRequest("getArticleList").get("type")));
        ViewGroup content = (ViewGroup) view("xinxin_fl_gift_content");
        // Only visible children are counted, so the check allows hidden pages in the frame but not
        // two shown at once.
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }

    /** The skin's account login screen; with no saved account quick registration comes first. */
    private void openAccountLogin() throws InterruptedException {
        XxAPI.getInstance().login(game);
        await(() -> view("tv_account_register") != null || text("xinxin_account_login_account").length() > 0);
        // A missing registration entry means a screen with a prefilled account came up first. The
        // close button is clicked to get past it.
        if (view("tv_account_register") == null) {
            click("xinxin_iv_close_dia");
        }
    }

    /** Registers the account with the password secret123 on the skin's registration screen. */
    private void register(String account) throws InterruptedException {
        openAccountLogin();
        click("tv_account_register");
        type("xinxin_account_login_account", account);
        type("xinxin_account_login_password", "secret123");
        click("xinxin_account_login_reg");
        // Returns only after a login result for this account name has been heard, so callers can
        // go straight on to the user centre.
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true " + account + " ")));
    }

    /** As the side menu's account entry opens it. */
    private void openUserCentre() {
        // Uses the game's fragment manager. The idle call after it lets the dialog come up before
        // its views are looked for.
        new SlgUserCenterDialog().show(game.getFragmentManager(), "XxUserCenterDialog");
        idle();
    }
}

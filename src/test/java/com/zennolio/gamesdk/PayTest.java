package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.Constants;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Role data, pay, coupons and the pay QR code, as a game and its user run them. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

    @Before
    public void freshLogin() throws Exception {
        new File(Constants.ACCOUNT_FILE_PATH).delete(); // the saved-accounts file outlives a test
        registerAndLogin();
        Thread.sleep(1100); // login and pay share one throttle timestamp: pay within 1 s of login is dropped
    }

    @After
    public void defaultSkin() {
        // The coupon test switches skin, so later tests are put back on the default.
        XxBaseInfo.gFlavorName = "";
    }

    /** J10 */
    @Test
    public void roleDataReachesTheServer() throws Exception {
        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(3);
        data.setServerID("s1");
        data.setRoleID("r1");
        data.setRoleName("Hero");
        data.setRoleLevel("5");
        // The object API and the positional API both post to andUserInfo.php.
        XxAPI.getInstance().submitExtendData(game, data);
        // Positions checked below: type 4, server S Two, role r2 Mage level 9, career mage, fight
        // 300, vip 2.
        XxAPI.getInstance().submitData("4", "s2", "S Two", "", "r2", "Mage", "9", "10", "levelup", "{}", "mage", "f", "1700000000", "300", "2");
        await(() -> role("r1") != null && role("r2") != null); // the two posts run side by side
        Map<String, String> extend = role("r1"), data15 = role("r2");
        assertEquals("Hero 5 3 s1", extend.get("roleName") + " " + extend.get("roleLevel") + " " + extend.get("dataType") + " " + extend.get("serverID"));
        assertEquals("Mage 9 4 S Two mage 300 2", data15.get("roleName") + " " + data15.get("roleLevel") + " " + data15.get("dataType") + " "
                + data15.get("serverName") + " " + data15.get("role_career") + " " + data15.get("fight") + " " + data15.get("vip_level"));
        // The positional post also carries the logged-in uid.
        assertEquals(XxAPI.getInstance().getUid(), data15.get("userid"));
    }

    /** J11: the order reaches the pay dialog; an unpaid web pay fails; closing cancels. */
    @Test
    public void payDialogShowsTheOrderAndReportsFailAndCancel() throws Exception {
        // With this package installed, the wxpay way opens a web pay page. Without it, the QR way
        // is used instead.
        shadowOf(game.getPackageManager()).installPackage(app("com.tencent.mm"));
        pay(6);
        await(() -> text("xinxin_tv_notify").equals("充值即时到账"));
        // The price shows with one decimal, so 6 reads 6.0.
        assertEquals("6.0元 【S One】-  Hero 60 gems pack", text("xinxin_tv_price") + " " + text("xinxin_tv_service_name") + " "
                + text("xinxin_tv_game_name") + " " + text("xinxin_tv_game_hint"));
        assertEquals("6.0", backend.lastRequest("order").get("oiM"));
        click("xinxin_ll_wxpay");
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("https://face.sdk-main.example/mpsw/pay.html?op=w_htm&oi=" + backend.lastRequest("w_htm").get("oi"), web.intent.getStringExtra("pay_url"));
        // Leaving the web page unpaid must give pay 11 and a fail tip.
        shadowOf(game).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        await(() -> results.contains("pay 11"));
        assertNotNull(view("tv_ok")); // the fail tip
        click("tv_ok");

        // Waits past the 1.5 s tap throttle before paying again.
        Thread.sleep(1500);
        pay(6);
        click("xinxin_iv_close_dia");
        // Closing needs a confirming tap. That gives pay 33 and never pay 10.
        click("tv_no_recharge");
        await(() -> results.contains("pay 33"));
        assertFalse(results.contains("pay 10"));
        // the close log is sent beside the game's result: wait for it, not for the fail tip's earlier one
        await(() -> "3".equals(backend.lastRequest("payCloseLog.php").get("close_type_id")));
    }

    /** J30: the QR way shows a code of the pay URL the server sent; polling it while unpaid reports nothing. */
    @Test
    public void qrPayShowsTheServersUrl() throws Exception {
        pay(6);
        click("xinxin_ll_wxpay");
        await(() -> view("iv_qr") != null && ((ImageView) view("iv_qr")).getDrawable() != null);
        assertNull("no loading dialog over the QR code", view("tv_loadview_msg"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) view("iv_qr")).getDrawable()).getBitmap();
        int size = qr.getWidth();
        // The QR bitmap is square, so a 300 px side is 90000 pixels.
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals("https://face.sdk-main.example/mpsw/pay.html?op=qr_htm&oi=" + backend.lastRequest("qr_htm").get("oi"), url);
        await(() -> backend.lastRequest("Payquery") != null);
        Thread.sleep(500); // its unpaid answer
        idle();
        // An unpaid poll must not reach the game.
        assertFalse(results.stream().anyMatch(r -> r.startsWith("pay")));
        backend.markPaid(backend.lastRequest("qr_htm").get("oi"));
        // Moving 5 s on lets the next poll find the order paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next poll
        await(() -> results.contains("pay 10"));
    }

    /** J20: the pay dialog's coupons: the expired one is received again, and one is used in the pay. */
    @Test
    public void couponIsReceivedAgainAndUsedInPay() throws Exception {
        // This skin shows the coupon entry in the pay dialog.
        XxBaseInfo.gFlavorName = "ui_xinxin";
        pay(30);
        click("ll_coupon");
        await(() -> coupons().getCount() == 1);
        click("xinxin_rb_select_case_number");
        await(() -> shown("tv_coupon_use").size() == 1);
        shown("tv_coupon_use").get(0).performClick();
        await(() -> shown("tv_coupon_use").isEmpty()); // received: the expired one can't be received again
        click("xinxin_rb_select_gift");
        await(() -> coupons().getCount() == 2);
        // The received coupon is the second row; the first is used below.
        assertEquals("回归券", ((CouponBean.DataBean.ListBean.ActiveBean) coupons().getItem(1)).getTitle());
        String code = ((CouponBean.DataBean.ListBean.ActiveBean) coupons().getItem(0)).getCoupon_code();
        shown("tv_coupon_use").get(0).performClick();
        idle();
        // A price of 30 with this coupon shows 24.0, so the coupon is worth 6.
        assertEquals("24.0", text("xinxin_tv_price"));
        Thread.sleep(1500); // taps on the pay dialog are throttled to one in 1.5 s
        click("xinxin_ll_wxpay");
        await(() -> backend.lastRequest("qr_htm") != null);
        // The QR order carries the used coupon's code.
        assertEquals(code, backend.lastRequest("qr_htm").get("cpc"));
    }

    private Adapter coupons() {
        // The coupon list is the first shown list of this id.
        return ((ListView) shown("rlv_notice").get(0)).getAdapter();
    }

    private void pay(float price) throws InterruptedException {
        XXPayParams p = new XXPayParams();
        p.setServerId("s1");
        p.setServerName("S One");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setProductId("p1");
        p.setProductName("60 gems");
        p.setProductDesc("60 gems pack");
        p.setPrice(price);
        XxAPI.getInstance().pay(game, p);
        // Returns once the pay dialog shows its wxpay way.
        await(() -> view("xinxin_ll_wxpay") != null);
    }

    /** The role data post of this role the server received, or null. */
    private Map<String, String> role(String roleId) {
        // Takes the first matching request, so a repeated post of the same role is not seen.
        return backend.requests().stream().filter(r -> r.path.endsWith("andUserInfo.php") && roleId.equals(r.params.get("roleID")))
                .map(r -> r.params).findFirst().orElse(null);
    }

    private static PackageInfo app(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    /** Every shown view of this id in the showing dialogs (list rows repeat ids). */
    private List<View> shown(String id) {
        int res = game.getResources().getIdentifier(id, "id", game.getPackageName());
        List<View> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so isShowing filters them out.
            if (d.isShowing()) collect(d.getWindow().getDecorView(), res, found);
        }
        return found;
    }

    private static void collect(View v, int res, List<View> found) {
        // isShown also checks parents, so views inside hidden containers are left out.
        if (v.getId() == res && v.isShown()) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), res, found);
        }
    }
}

/*
 * Robolectric scenarios that drive the SDK through SdkTestBase's game activity and fake backend.
 * initSdk seeds app metadata, the skin name, a stored error log and a deleted account file before
 * the base init, and picks them from the running test's method name. Names starting with
 * otherChannel get channel 5 and the channel login and pay plugins; names starting with mixed get
 * the ui_sanguo skin. The tests check lifecycle lines in the TeaLog log, the error log,
 * registration and heartbeat requests, a channel plugin's login, pay, logout and exit results, and
 * the bridges of the mixed web page and the H5 game WebView.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import channelsdk.ChannelLogin;
import channelsdk.ChannelPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.bridge.RedPacketWebBridge;
import com.zennolio.gamesdk.ui.jsbridge.JsBridge;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.ErrorLogUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.x5webview.GameUrlBuilder;
import com.zennolio.x5webview.H5CacheWebview;
import com.zennolio.x5webview.WebViewCacheHelper;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J13, J15, J25 (heartbeat), J26, J27, J28: lifecycle, another channel, reports and the web pages as a game meets them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReportWebTest extends SdkTestBase {
    /**
     * Seeded into preferences before init; a test expects it sent as msg and then cleared from
     * storage.
     */
    private static final String ERROR_LOG = "java.lang.IllegalStateException at Game.run";

    /**
     * Gives initSdk the current method name, which selects the channel and skin setup.
     */
    @Rule
    public final TestName test = new TestName();

    /** A game whose own strings hold the SDK's switches jrtt_appiid (ad attribution) and XX_SDK_ENTER_BY_URL (web pages). */
    public static class SwitchedGame extends Activity {
        /**
         * Built once and cached, so every lookup goes through the same overriding Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources r = super.getResources();
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // The two switch names resolve to an existing framework string id, so
                        // lookups of them return a non-zero id; every other name uses the normal
                        // lookup.
                        boolean own = name.equals("jrtt_appiid") || name.equals("XX_SDK_ENTER_BY_URL");
                        return own ? android.R.string.ok : super.getIdentifier(name, type, pkg);
                    }
                };
                // Sets the copy's hidden mClassLoader field, by reflection, to the class loader of
                // the original's class.
                ReflectionHelpers.setField(resources, "mClassLoader", r.getClass().getClassLoader());
            }
            return resources;
        }
    }

    @Override
    protected Class<? extends Activity> gameActivity() {
        // Overrides the base class's game activity hook with SwitchedGame.
        return SwitchedGame.class;
    }

    /** Before init: the game's channel and skin, an error log stored by an earlier run, no account saved on the device. */
    @Before
    @Override
    public void initSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Edits, in place, the installed package's application metadata that holds the channel id
        // and plugin class names.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        boolean otherChannel = test.getMethodName().startsWith("otherChannel");
        meta.putInt("XINXIN_CHANNELID", otherChannel ? 5 : 67);
        if (otherChannel) {
            meta.putString("XINXIN_LOGIN_PLUGIN", ChannelLogin.class.getName());
            meta.putString("XINXIN_PAY_PLUGIN", ChannelPay.class.getName());
        }
        // The field is static and shared across tests, so it is set for every test and is empty
        // when the test is not a mixed one.
        XxBaseInfo.gFlavorName = test.getMethodName().startsWith("mixed") ? "ui_sanguo" : "";
        SPUtils.put(app, "ERRORLOG", ERROR_LOG);
        // The account file lives on disk and outlives a test, so it is removed to start with no
        // saved account.
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        super.initSdk();
    }

    @Test
    public void lifecycleCallsReachTheAttributionSdk() {
        // Only lines logged after this count, so earlier lines under the same tag do not matter.
        int before = appLog().size();
        XxAPI.getInstance().onPause();
        XxAPI.getInstance().onResume();
        List<String> log = appLog();
        assertEquals(List.of("pause", "resume"), log.subList(before, log.size()));
    }

    @Test
    public void attributionReportsErrorLogAndHeartbeatReachTheServer() throws Exception {
        // The stored error log is sent at init; this waits until the server has it and the local
        // copy is empty.
        await(() -> backend.lastRequest("sdkErrorLog.php") != null && ErrorLogUtils.getErrorLog(game).isEmpty());
        assertEquals(ERROR_LOG, backend.lastRequest("sdkErrorLog.php").get("msg"));

        String account = registerAndLogin();
        await(() -> appLog().contains("login xinxinLogin true"));
        assertTrue(appLog().contains("register XinxinRegister true"));
        // The attribution rule request of type 2 must carry the newly registered account name.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("report-rule")
                && "2".equals(r.params.get("type")) && account.equals(r.params.get("user_name"))));
        await(() -> backend.lastRequest("/sdk/heart") != null);
        // The heartbeat carries the logged-in user's id.
        assertEquals(XxAPI.getInstance().getUid(), backend.lastRequest("/sdk/heart").get("user_id"));
    }

    /** J15: the channel's declared plugins log in, pay, log out and exit, and the game hears each. */
    @Test
    public void otherChannelLoginReachesTheGame() throws Exception {
        // Sets the fake backend's platform field to "0" before login.
        backend.platform = "0";
        XxAPI.getInstance().login(game);
        await(() -> results.stream().anyMatch(r -> r.startsWith("login true guest")));
        // The login request carries channel 5 from the metadata as platform.
        assertEquals("5", backend.lastRequest("lyZt.php").get("platform"));
        Thread.sleep(1100); // login and pay share one throttle timestamp
        XXPayParams pay = new XXPayParams();
        pay.setPrice(6);
        XxAPI.getInstance().pay(game, pay);
        // The channel's pay ends with result code 33 reported to the game.
        await(() -> results.contains("pay 33"));
        XxAPI.getInstance().logout(game);
        XxAPI.getInstance().exit(game);
        // Logout and exit report synchronously: their results are the last two entries as soon as
        // the calls return.
        assertEquals(List.of("logout 8", "exit true"), results.subList(results.size() - 2, results.size()));
    }

    @Test
    public void mixedPageOpensOnTheUrlAndAnswersItsCommands() throws Exception {
        registerAndLogin();
        List<String> bound = new CopyOnWriteArrayList<>();
        XxAPI.getInstance().bindPhone(game, new BindPhoneCallBack() {
            public void bindPhoneSucc(int code, String msg) { bound.add(code + " " + msg); }
            public void bindPhoneError(int code, String msg) { bound.add("error " + code); }
        });
        // bindPhone started the red packet web activity, which is built from that intent and set
        // up here.
        Activity page = Robolectric.buildActivity(XxWebActivity_redpacket.class, shadowOf(game).getNextStartedActivity()).setup().get();
        int box = page.getResources().getIdentifier("xinxin_ll_blank_view", "id", page.getPackageName());
        WebView web = (WebView) ((ViewGroup) page.findViewById(box)).getChildAt(0);
        assertEquals("https://face.sdk-main.example/mixed/", shadowOf(web).getLastLoadedUrl());
        assertEquals("plain http scripts are blocked", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        // The end of the page load is simulated by hand; after idling, the page has been told
        // through javascript to open phone binding.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        assertEquals("javascript:xxWapMixedSDK.goBindPhone()", shadowOf(web).getLastLoadedUrl());

        RedPacketWebBridge js = (RedPacketWebBridge) shadowOf(web).getJavascriptInterface("xxAndMixedSDK");
        // The bridge registered as xxAndMixedSDK returns the game parameters as JSON, including
        // appid 1001.
        assertEquals("1001", new JSONObject(js.getAllParam()).getString("appid"));
        // A successful bind from the page reaches the game's callback with code 1 and afterwards
        // shows up in getUserData.
        js.getBindPhone(true, "13800000000");
        assertEquals(List.of("1 绑定成功"), bound);
        JSONObject user = new JSONObject(js.getUserData());
        assertEquals(XxAPI.getInstance().getUid(), user.getString("user_id"));
        assertEquals("13800000000", user.getString("phone"));
        js.getAuthentication(true, 1, "张三", "110101199001011234");
        // The identity number passed to getAuthentication must appear in no log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101199001011234")));
        js.closeWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void h5GameCommandsReachTheSdk() throws Exception {
        String account = registerAndLogin();
        String token = XXSDK.getInstance().getUser().getToken();
        WebViewCacheHelper.initCache(game);
        H5CacheWebview h5 = new H5CacheWebview(game);
        game.setContentView(h5);
        h5.setCallback(() -> { });
        h5.loadUrl2(GameUrlBuilder.build(XXSDK.getInstance().getUser()));
        // The game URL carries account, uid and token as consecutive query parameters.
        assertTrue(shadowOf(h5).getLastLoadedUrl().contains("&uname=" + account + "&uid=" + XxAPI.getInstance().getUid() + "&sessionid=" + token + "&"));

        JsBridge js = (JsBridge) shadowOf(h5).getJavascriptInterface("xinAnd");
        // Bridge answers are loaded as javascript calls of the named callback, and idling lets the
        // posted load run.
        js.getLoginToken("onToken");
        idle();
        assertEquals("javascript:onToken('" + token + "')", shadowOf(h5).getLastLoadedUrl());
        js.getDeviceInfo("onDevice");
        idle();
        String device = shadowOf(h5).getLastLoadedUrl();
        assertTrue(device, device.startsWith("javascript:onDevice('"));
        // Cutting the 21-character prefix javascript:onDevice(' and the closing ') leaves the
        // device JSON, whose oaid is empty.
        assertEquals("", new JSONObject(device.substring(21, device.length() - 2)).getString("oaid"));

        js.reportUserInfo("{\"dataType\":\"2\",\"serverID\":\"1\",\"serverName\":\"S1\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"fight\":\"100\",\"vip_level\":\"1\"}");
        await(() -> backend.lastRequest("andUserInfo.php") != null);
        assertEquals("Hero", backend.lastRequest("andUserInfo.php").get("roleName"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String order = "{\"srvri\":\"1\",\"srvrN\":\"S1\",\"ext\":\"e1\",\"prdti\":\"gem60\",\"prdtN\":\"60 gems\",\"prdtD\":\"gems\",\"rli\":\"r1\",\"rlN\":\"Hero\",\"oiM\":\"6\"}";
        // A non-numeric oiM price must make the SDK show its parameter-error toast.
        js.pay(order.replace("\"6\"", "\"six\""));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付参数有误"));
        js.pay(order);
        await(() -> backend.lastRequest("order") != null);
        assertEquals("gem60", backend.lastRequest("order").get("prdti"));
        // switchUser from the page logs out, which reaches the game as result logout 8.
        js.switchUser();
        await(() -> results.contains("logout 8"));
    }

    private static List<String> appLog() {
        // Messages logged under the TeaLog tag, in order.
        return ShadowLog.getLogsForTag("TeaLog").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}

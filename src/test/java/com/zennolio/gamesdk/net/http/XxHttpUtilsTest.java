/*
 * Checks the answer contract of XxHttpUtils against a JDK HttpServer on a free loopback port. Each
 * request body is recorded in bodies, and every reply is the current value of answer. send sets
 * answer, posts one request and spins the main looper until exactly one callback entry has been
 * added to results. The tests check the common parameters and sign added to a request. They also
 * check how a failure ret, a non-JSON body, an is_sm_pop answer and a refused connection each map
 * onto onNext, onError or onErrorBySm.
 */
package com.zennolio.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.WxPlatform;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer contract of the HTTP layer, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class XxHttpUtilsTest {
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server thread reads the reply that the test thread sets.
     */
    private volatile String answer;
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // send(null) is only used after the server has stopped, so the handler never reads a
            // null answer.
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mpsw/index.php";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theFirstRequestCarriesTheCommonParametersAndTheirSign() throws Exception {
        // XxBaseInfo fields are static; the sign checked below is computed from the key set here.
        XxBaseInfo.gContext = null;
        XxBaseInfo.gAppId = "1001";
        XxBaseInfo.gAppKey = "key";
        send("{\"ret\":1,\"msg\":\"\",\"platform\":\"3\"}", new Callback<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform data) {
                results.add("next " + data.getPlatform());
            }

            @Override
            protected void onError(int code, String msg) {
                results.add("error " + code);
            }
        });
        // The platform value "3" in the JSON reached onNext.
        assertEquals("next 3", results.get(0));
        Map<String, String> p = new HashMap<>();
        // Splits the body on "&" and each pair at its first "="; values stay URL-encoded, which is
        // enough for these plain values.
        for (String kv : bodies.get(0).split("&")) {
            p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        assertEquals("login", p.get("do"));
        assertEquals("demo", p.get("uname"));
        assertEquals("1001", p.get("appid"));
        assertEquals("android", p.get("os"));
        assertEquals("3.6.4", p.get("sdk_version"));
        assertTrue(p.containsKey("phpsessid") && p.containsKey("uuid") && p.containsKey("signatureMD5"));
        // The sign must be the 32-digit lowercase hex MD5 of the app key followed by the time
        // parameter. For example, key "key" and time 1700 hash "key1700"; %032x keeps leading
        // zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("key" + p.get("time")).getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, p.get("sign"));
    }

    @Test
    public void eachAnswerReachesItsCallback() throws Exception {
        // A negative ret reaches onError with its own code and message.
        send("{\"ret\":-16,\"msg\":\"no phone\"}", new Recorder());
        // A body that is not JSON is reported as code -1 with a fixed message.
        send("<html>busy</html>", new Recorder());
        // ret 0 with is_sm_pop 1 goes to onErrorBySm rather than onNext.
        send("{\"ret\":0,\"msg\":\"minor\",\"data\":{\"is_sm_pop\":1}}", new Recorder());
        // Stopping the server makes the next request fail at connection, which must be reported as
        // code 0.
        server.stop(0);
        send(null, new Recorder());
        assertEquals("error -16 no phone", results.get(0));
        assertEquals("error -1 请求失败", results.get(1));
        assertEquals("sm minor", results.get(2));
        assertTrue(results.get(3), results.get(3).startsWith("error 0 "));
        // Exactly four entries: each answer reached one callback once.
        assertEquals(4, results.size());
    }

    private class Recorder extends CallBackAdapter<BaseData> {
        /**
         * The class is passed to the adapter, which parses answers into BaseData with it.
         */
        Recorder() {
            super(BaseData.class);
        }

        @Override
        protected void onNext(BaseData data) {
            results.add("next");
        }

        @Override
        protected void onError(int code, String msg) {
            results.add("error " + code + " " + msg);
        }

        @Override
        public void onErrorBySm(BaseData data) {
            results.add("sm " + data.getMsg());
        }
    }

    /** Sends one request and runs the main looper until its callback has run. */
    private void send(String reply, CommomCallBack callback) throws InterruptedException {
        answer = reply;
        int before = results.size();
        XxHttpUtils.getInstance().post().url(url).addDo("login").addParams("uname", "demo").build().execute(callback);
        // Waits at most 200 rounds of 25 ms, about 5 seconds, for the callback.
        for (int i = 0; i < 200 && results.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly one new entry, so a request that reports twice also fails.
        assertEquals(before + 1, results.size());
    }
}

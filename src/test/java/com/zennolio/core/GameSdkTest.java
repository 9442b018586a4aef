/*
 * Robolectric test of the event reporting pipeline, run end to end against an in-process
 * HttpServer that records each request's path and decoded body and always answers ret 1. It checks
 * that a simple click reaches event_trace and its stored row clears. It checks that an interval
 * event waits in the ReportDao store until a later push sends it signed. It checks that rows stay
 * stored while the server is down or there is no network. It also checks that a listener added
 * during a callback does not stop later listeners from hearing the answer.
 */
package com.zennolio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennolio.callback.ResponseCallback;
import com.zennolio.core.token.ClickEvent;
import com.zennolio.core.util.Extras;
import com.zennolio.report.store.DaoFactory;
import com.zennolio.report.store.ReportDao;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J25: the event pipeline as a game drives it, against a local report server. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Thread-safe list, because server handler threads add bodies while the test thread reads
     * them.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Test
    public void reportsReachTheServerAndLeaveTheStoreEmptyOrKeepRowsWhenItIsDown() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] answer = "{\"ret\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/";
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "1001");
        GameSdk.setGameParams(() -> params);
        // the first listener adds another while it hears an answer; the listener after it still hears that answer
        List<String> heard = new CopyOnWriteArrayList<>();
        GameSdk.addListener(listener(new ArrayList<>(), listener(new ArrayList<>(), null)));
        GameSdk.addListener(listener(heard, null));
        GameSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().setIntervalEnabled(true)
                .setExtras(Extras.create(base + "event_trace", base + "heart")).build(), () -> GameSdk.reportClickSimple("9"));
        ReportDao dao = DaoFactory.getDao(RuntimeEnvironment.getApplication(), ReportDao.class);

        await(() -> bodies.stream().anyMatch(b -> b.startsWith("/sdk/event_trace ") && b.contains("\"click_id\":\"9\"")));
        await(() -> rows(dao, "1") == 0);
        await(() -> !heard.isEmpty());

        // An interval event is stored first: one pending row appears, and its click_id must not
        // reach the server yet.
        GameSdk.reportInterval("150", null);
        await(() -> rows(dao, "0") == 1);
        assertTrue(bodies.stream().noneMatch(b -> b.contains("\"click_id\":\"150\"")));
        // the push runs on the worker's own looper thread: the clock is moved on until it has run
        await(() -> {
            // Each attempt advances the main looper clock by 31 s so that a periodic push becomes
            // due; attempts repeat until a signed body with click_id 150 arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            return bodies.stream().anyMatch(b -> b.contains("\"click_id\":\"150\"") && b.contains("sign="));
        });
        await(() -> rows(dao, "0") == 0);

        // With the server stopped, both an interval event and a simple click stay stored as two
        // rows, and a push does not remove them.
        server.stop(0);
        GameSdk.reportInterval("160", null);
        GameSdk.reportClickSimple("170");
        await(() -> rows(dao, "0") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Gives the failing push time to run before checking that no row was deleted.
        Thread.sleep(500);
        assertEquals(2, rows(dao, "0"));

        // without a network a click is kept for the next push
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GameSdk.reportClickSimple("180");
        await(() -> rows(dao, "0") == 3);
    }

    /**
     * Builds a callback that records each success answer and, if added is non-null, registers
     * added from inside onSuccess.
     */
    private static ResponseCallback listener(List<String> heard, ResponseCallback added) {
        return new ResponseCallback() {
            public void onSuccess(String response) {
                heard.add(response);
                if (added != null) GameSdk.addListener(added);
            }

            public void onError(String error) { }
        };
    }

    /**
     * Counts what the DAO returns for the given selection arguments, treating a null result as
     * zero.
     */
    private static int rows(ReportDao dao, String reported) {
        List<ClickEvent> events = dao.query(new String[]{reported, "20"});
        return events == null ? 0 : events.size();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), then asserts once more, so a timeout fails
     * with the condition false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}

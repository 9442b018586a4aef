/*
 * Runs the example activity under Robolectric against a StubBackend, waits for a visible login
 * fragment, then paints the activity and every showing dialog into one bitmap and saves it as a
 * PNG; the backend is stopped in finally whatever happens.
 */
package com.zennolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.zennolio.backend.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the example game under Robolectric, with the backend stand-in on this machine. It runs
 * the main looper until the SDK's login screen is up and writes what is on screen to
 * target/example-screen.png. Run it with `mvn -B test -Dtest=ExampleGameRun`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Listens on port 443 with the keystore file named by the backend.keystore system
        // property; the property must be set, since new File throws on a null path.
        StubBackend backend = StubBackend.start(443, new File(System.getProperty("backend.keystore")), "changeit".toCharArray());
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // At most 200 rounds: idle runs the main looper's queued tasks and the 50 ms sleep
            // lets other threads post theirs, so the wait is about 10 seconds.
            for (int i = 0; i < 200 && !loginShown(game); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Checked again because the loop also ends when the 200 rounds run out.
            if (!loginShown(game)) {
                throw new AssertionError("the login screen did not come up");
            }
            View decor = game.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            decor.draw(canvas);
            // Dialogs draw in their own windows, outside the activity's decor view, so each shown
            // one is painted on top separately.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                View window = dialog.getWindow().getDecorView();
                // Alpha 150 of 255 dims everything drawn so far; with two dialogs the lowest layer
                // is dimmed twice.
                canvas.drawColor(Color.argb(150, 0, 0, 0));
                canvas.save();
                // Centres the dialog: a 1280-pixel-wide screen and an 800-pixel-wide dialog give
                // an x offset of 240.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            try (OutputStream out = new FileOutputStream("target/example-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("ExampleGameRun: wrote target/example-screen.png");
        } finally {
            backend.stop();
        }
    }

    private static boolean loginShown(ExampleGameActivity game) {
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().contains("Login") && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}

package com.obdetro.resinity.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;

/**
 * The start command (README): `mvn -B -q test -Dtest=StartApp`. Not a test of behaviour, and not
 * run by `mvn test` (its name is no test name). It starts the server stand-in, launches the
 * manifest's launcher activity as Android does, prints what the screen shows and saves the screen
 * as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Asserts nothing. It fails only if launching, drawing or writing the file throws.
     */
    @Test
    public void start() throws Exception {
        AppServer server = AppUnderTest.start();
        try {
            Intent launcher = AppUnderTest.launcher();
            // Follows whichever activity the launcher intent names.
            Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
            // Runs posted main-thread work so the drawn screen shows it.
            shadowOf(Looper.getMainLooper()).idle();

            View window = activity.getWindow().getDecorView();
            System.out.println("Started " + screen.getName() + "; the screen shows:\n" + AppUnderTest.texts(window));
            // The size comes from the layout done by visible(). A zero size makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // The server stops even when the launch fails.
            server.stop();
        }
    }
}

package com.obdetro.resinity.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.ritrofit.SyncData;
import com.obdetro.resinity.utils.SharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Test plumbing for the start screens: the server stand-in, fresh app singletons, waits. */
final class AppUnderTest {
    private AppUnderTest() {
    }

    /** Starts the server stand-in at the app's base URL, with the app's singletons made anew. */
    static AppServer start() throws Exception {
        // Clears the static instance fields of the three singletons so that each getInstance
        // builds anew for this test's application. Otherwise a database, preferences or sync
        // object from an earlier test would carry over.
        for (Object[] single : new Object[][]{{MyDatabase.class, "myDatabase"},
                {SharedPreference.class, "appPrefrences"}, {SyncData.class, "syncDownload"}}) {
            Field field = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        return AppServer.start(RuntimeEnvironment.getApplication().getString(R.string.base_url));
    }

    /** The launcher intent from the manifest, as the home screen starts the app. */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the main looper until done (HTTP callbacks and background saves land there), at most 15 s. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The sleep gives background threads real time to run. idleFor then advances the main
            // looper by 20 ms and runs whatever they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the visible views under view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not visible adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append('[').append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

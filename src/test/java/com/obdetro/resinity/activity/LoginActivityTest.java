/*
 * Tests LoginActivity under Robolectric against the server that AppUnderTest starts. Each test
 * starts that server and clears Helper.user first, and stops the server afterwards. signIn builds
 * the activity from the launcher intent, fills both fields and taps the login button. Where the
 * outcome depends on the server's answer, the test polls with AppUnderTest.waitFor until a started
 * activity or a toast appears. Results are read from the recorded intent, toasts, field errors,
 * SharedPreference and the static Helper.user.
 */
package com.obdetro.resinity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDUser;
import com.obdetro.resinity.utils.Helper;
import com.obdetro.resinity.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // Helper.user is a static field that outlives a test, so it is cleared here; otherwise the
        // later assertions on it could pass on a user left by an earlier test.
        Helper.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String email, String password) {
        // setup() takes the activity through create, start and resume. The instance is kept in the
        // field so each test can inspect it after signIn returns.
        activity = Robolectric.buildActivity(LoginActivity.class, AppUnderTest.launcher()).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        // The click only starts the sign-in. Where the server answers, the result is not there yet
        // when this returns, so callers wait on a condition.
        activity.findViewById(R.id.btnLogin).performClick();
    }

    private SharedPreference prefs() {
        // The same preferences the activity reads and writes, reached through the application
        // context.
        return SharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodAccountIsSavedAndOpensTheDashboardWithASync() throws Exception {
        signIn("inspector@example.com", "Inspect#2026");
        // peekNextStartedActivity does not consume the recorded start, so getNextStartedActivity
        // below still returns it.
        AppUnderTest.waitFor("the dashboard", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so this passes only if the extra is set to true: a fresh login
        // asks the dashboard to sync.
        assertTrue(next.getBooleanExtra(DashboardActivity.SYNC, false));
        assertTrue(activity.isFinishing());
        // Only the token's presence is checked; its value comes from the server.
        assertFalse(prefs().getString("api_token").isEmpty());
        assertEquals("u1", prefs().getUserData().getId());
        assertEquals("s1", Helper.user.getSiteId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("inspector@example.com", "guess");
        AppUnderTest.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No token was saved, so the lookup yields an empty string.
        assertEquals("", prefs().getString("api_token"));
    }

    @Test
    public void emptyOrMalformedFieldIsRefused() {
        // A password of a single space is refused as empty, with the "Required*" error.
        signIn("inspector@example.com", " ");
        EditText password = activity.findViewById(R.id.etPassword);
        assertEquals("Required*", password.getError().toString());

        ((EditText) activity.findViewById(R.id.etPassword)).setText("Inspect#2026");
        ((EditText) activity.findViewById(R.id.etEmail)).setText("inspector@example");
        // Email validation happens on the device, so the error is set as soon as the click returns
        // and no waiting is needed.
        activity.findViewById(R.id.btnLogin).performClick();
        EditText email = activity.findViewById(R.id.etEmail);
        assertEquals(activity.getString(R.string.invalid_email), email.getError().toString());
        // nothing was sent: the button is only disabled while a sign-in is under way
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void savedSessionIsResumed() {
        // Seeding the token and user before the activity exists means it finds a session at
        // creation and forwards at once, with no sign-in.
        prefs().putString("api_token", "saved-token");
        prefs().saveUserData(new Gson().fromJson("{\"id\":\"u1\",\"firstName\":\"Alex\",\"siteId\":\"s1\"}", MDUser.class));

        activity = Robolectric.buildActivity(LoginActivity.class, AppUnderTest.launcher()).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so the assertion needs an explicit false: a resumed session
        // does not ask for a sync.
        assertFalse(next.getBooleanExtra(DashboardActivity.SYNC, true));
        // Helper.user is loaded from the saved user data, which carries firstName "Alex".
        assertEquals("Alex", Helper.user.getFirstName());
    }
}

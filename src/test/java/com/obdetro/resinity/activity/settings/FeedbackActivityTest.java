/*
 * Drives FeedbackActivity under Robolectric. The first test registers an activity that accepts
 * send intents and clicks send twice: once with empty fields, expecting only the error toast, and
 * once with an address and text filled in, after which it inspects the chooser intent the screen
 * starts. The second test checks that the up arrow finishes the screen.
 */
package com.obdetro.resinity.activity.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.obdetro.resinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendHandsTheMailOnToAMailApp() throws Exception {
        // The package manager is given an activity that takes ACTION_SEND in the default category
        // for any MIME type, so a send intent has somewhere it could resolve; that component is
        // never actually started here.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);

        // With both fields still empty, this click is expected to show the error toast and queue
        // no activity, so the later getNextStartedActivity can only return the second click's
        // intent.
        activity.findViewById(R.id.sendemail_intent).performClick();
        assertEquals(activity.getString(R.string.app_feed_back_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.email_address)).setText("support@example.com");
        ((EditText) activity.findViewById(R.id.email_text)).setText("Sync works well");
        activity.findViewById(R.id.sendemail_intent).performClick();

        // The screen is expected to wrap the mail in a chooser, so the send intent is read from
        // the chooser's EXTRA_INTENT rather than from the started intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is a String array, so the typed address is expected as its single element;
        // the subject is a fixed text that no field supplies.
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sync works well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upArrowClosesTheScreen() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // Clicking android.R.id.home mimics the action bar's up arrow; isFinishing turns true once
        // finish has been called.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

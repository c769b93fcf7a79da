/*
 * Tests the signature question, which is question 10 of section 0. Tapping it starts
 * SignaturePadActivity, built here from the recorded intent. Saving an empty pad is refused with a
 * toast and the activity stays open. After a stroke is drawn, saving finishes the activity and
 * stores the path of a PNG file, which must exist, as the question's answer.
 */
package com.obdetro.resinity.activity.checklist.MultipalAnsSignature;

import static com.obdetro.resinity.activity.checklist.ChecklistFixture.checklist;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.click;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.idle;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.open;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.openSection;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.question;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.store;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistFixture;
import com.obdetro.resinity.activity.checklist.Question.MainQuestions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignaturePadActivityTest {

    @After
    public void tearDown() throws Exception {
        ChecklistFixture.reset();
    }

    @Test
    public void signsASignatureQuestionAndRefusesAnEmptyPad() {
        store(checklist());
        MainQuestions screen = openSection(open(), 0);
        // Row 10 of the question list is the signature question; its tap records the start of the
        // pad screen.
        click(screen.findViewById(R.id.rvQuestion), 10, R.id.cardView);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, intent).setup().get();

        pad.findViewById(R.id.btnSave).performClick();
        // An empty pad gives the "sign first" toast and the screen stays open.
        assertEquals(pad.getString(R.string.sign_first), ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        SignaturePad signature = pad.findViewById(R.id.signaturePad);
        // Event times start from the current uptime so the pad sees a fresh gesture.
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{10, 10}, {40, 30}, {80, 60}, {120, 90}, {160, 100}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point is DOWN, the last UP and the rest MOVE; for five points that is
            // DOWN, three MOVEs, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Points are 20 ms apart (0, 20, 40, 60, 80 ms after t), with meta state 0.
            signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, stroke[i][0], stroke[i][1], 0));
        }
        pad.findViewById(R.id.btnSave).performClick();
        // Idling lets the save and the database write finish before the stored row is read.
        idle();

        assertTrue(pad.isFinishing());
        String answer = question(stored(), 0, 10).getAnswer();
        // The answer is passed as the message, so a failure shows the stored path.
        assertTrue(answer, answer.endsWith("_img.png") && new File(answer).isFile());
    }
}

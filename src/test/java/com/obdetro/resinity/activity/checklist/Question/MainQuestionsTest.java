/*
 * Tests MainQuestions, the question list of a checklist section, reached through ChecklistDetail
 * and ChecklistFixture.openSection. Each test taps a question to open its answer dialog, fills it
 * through its views and submits. Some questions open a TempDialogFragment, a date picker, a search
 * dialog, the gallery picker or a follow-up screen instead. Results are read back from the stored
 * checklist, so each check covers the whole path from dialog to database. Thermometer tests scan
 * with ThermaLib, keep only the StandInThermometer and connect it before the screen opens.
 */
package com.obdetro.resinity.activity.checklist.Question;

import static com.obdetro.resinity.activity.checklist.ChecklistFixture.answer;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.checklist;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.click;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.idle;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.open;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.openSection;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.question;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.row;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.shown;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.store;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.stored;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.activity.checklist.ChecklistFixture;
import com.obdetro.resinity.activity.checklist.ChildQuestion.ChildQuestion;
import com.obdetro.resinity.fragments.TempDialogFragment;
import com.obdetro.resinity.model.Checklist.MDChecklistKey;
import com.obdetro.resinity.model.Checklist.MDMultipalAns;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.StandInThermometer;
import uk.co.galnorio.thermalib.ThermaLib;

@RunWith(RobolectricTestRunner.class)
public class MainQuestionsTest {

    @After
    public void tearDown() throws Exception {
        // Closes ThermaLib and rebuilds the database so devices and rows do not carry into the
        // next test.
        ChecklistFixture.reset();
    }

    /**
     * setText fills the field directly, without key events or a focus change.
     */
    private static void type(Dialog dialog, int viewId, String text) {
        ((EditText) dialog.findViewById(viewId)).setText(text);
    }

    /** Picks an image from the gallery for the image control tapped in the dialog. */
    private static String pickFromGallery(Activity screen, Dialog dialog, int viewId) throws Exception {
        // Tapping the image control opens a chooser; item 1 is the one that asks for
        // ACTION_GET_CONTENT, as the assertion checks.
        dialog.findViewById(viewId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A three-byte temporary file serves as the picked image; only the fact that it is a file
        // is checked later.
        File image = File.createTempFile("picked", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The result is delivered to the screen as if the gallery returned the file's URI with
        // RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        // Returned for callers that want it; the tests here do not use it.
        return image.getName();
    }

    @Test
    public void answersQuestionsOfEachTypeWithAComment() {
        store(checklist());
        MainQuestions screen = openSection(open(), 0);

        Dialog dialog = answer(screen, 0);
        // Option row 1 of question 0 is "No", as the stored answer shows; a comment can be added
        // beside it.
        click(dialog.findViewById(R.id.rvAnswer), 1, R.id.radioButton);
        type(dialog, R.id.txtComment, "Greasy floor");
        submit(dialog);
        dialog = answer(screen, 1);
        // Ticking rows 0 and 1 stores both, in row order: ["Floor","Wall"].
        click(dialog.findViewById(R.id.rvAnswer), 0, R.id.checkBox);
        click(dialog.findViewById(R.id.rvAnswer), 1, R.id.checkBox);
        submit(dialog);
        // Questions 2, 3 and 4 take typed text; typed[i] goes to question 2 + i.
        String[] typed = {"Ann Lee", "12", "0123 456"};
        for (int i = 0; i < typed.length; i++) {
            dialog = answer(screen, 2 + i);
            type(dialog, R.id.editText, typed[i]);
            submit(dialog);
        }
        dialog = answer(screen, 5);
        dialog.findViewById(R.id.button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2025, 0, 31) is 31 January, stored as "31/01/2025".
        picker.updateDate(2025, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        submit(dialog);
        dialog = answer(screen, 6);
        // The dropdown opens a search dialog; its ListView is found by walking the dialog's views.
        dialog.findViewById(R.id.dropdownText).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView choices = findList(search.getWindow().getDecorView());
        assertEquals(2, choices.getCount());
        // Of the two choices, index 1 is "B".
        shadowOf(choices).performItemClick(1);
        submit(dialog);

        MDEnhancedChecklist saved = stored();
        assertEquals("[\"No\"]", question(saved, 0, 0).getAnswer());
        assertEquals("Greasy floor", question(saved, 0, 0).getComment());
        assertEquals("[\"Floor\",\"Wall\"]", question(saved, 0, 1).getAnswer());
        assertEquals("[\"Ann Lee\"]", question(saved, 0, 2).getAnswer());
        assertEquals("[\"12\"]", question(saved, 0, 3).getAnswer());
        assertEquals("[\"0123 456\"]", question(saved, 0, 4).getAnswer());
        assertEquals("[\"31/01/2025\"]", question(saved, 0, 5).getAnswer());
        assertEquals("[\"B\"]", question(saved, 0, 6).getAnswer());
        // Saving any answer marks the checklist as changed.
        assertEquals("1", saved.getIsUpdated());
    }

    @Test
    public void aThermometerFillsATemperatureUntilTheDialogCloses() throws Exception {
        StandInThermometer.enableBluetooth(RuntimeEnvironment.getApplication());
        StandInThermometer thermometer = new StandInThermometer("C0:FF:EE:00:03:78", "1.0");
        ThermaLib lib = ThermaLib.instance(RuntimeEnvironment.getApplication());
        lib.startScanForDevices(5);
        thermometer.advertise(-50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Simulators left by other tests would come first in the list: only the stand-in stays.
        for (Device device : lib.getDeviceList()) {
            if (!device.getDeviceAddress().equals("C0:FF:EE:00:03:78")) {
                lib.deleteDevice(device);
            }
        }
        // The device is connected before the screen opens, so the temperature dialog can read from
        // it at once.
        lib.getDeviceWithAddress("C0:FF:EE:00:03:78").requestConnection();
        idle();
        store(checklist());
        MainQuestions screen = openSection(open(), 0);

        click(screen.findViewById(R.id.rvQuestion), 8, R.id.cardView);
        // Question 8 opens the temperature dialog under the tag "temperatures"; its rows cover
        // questions 8 and 9.
        TempDialogFragment temperatures = (TempDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("temperatures");
        RecyclerView rows = temperatures.getView().findViewById(R.id.recyclerView);
        EditText fridge = row(rows, 0).findViewById(R.id.tempET);
        // Touching row 0's field links it to the thermometer; 150 ms of looper time lets the
        // reading 21.5 arrive.
        fridge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("21.5", fridge.getText().toString());
        // the field's holder shown for the freezer row, then the fridge row again: the reading stops
        RecyclerView.ViewHolder holder = rows.findContainingViewHolder(fridge);
        // Rebinding the holder to row 1 drops the link to the thermometer: the reading 25 sent
        // next must not reach the field, which shows row 1's empty value.
        rows.getAdapter().bindViewHolder(holder, 1);
        thermometer.sendReading(0, 25f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("", fridge.getText().toString());
        // The holder goes back to row 0 before saving, so the fridge row has its view again.
        rows.getAdapter().bindViewHolder(holder, 0);
        ((EditText) row(rows, 1).findViewById(R.id.tempET)).setText("-18");
        temperatures.getView().findViewById(R.id.saveBtn).performClick();
        idle();
        // A reading sent after save, when the dialog has closed, must change nothing: both the
        // stored row and ChecklistDetail's static checklist still hold 21.5.
        thermometer.sendReading(0, 30f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[\"21.5\"]", question(stored(), 0, 8).getAnswer());
        assertEquals("[\"-18\"]", question(stored(), 0, 9).getAnswer());
        assertEquals("[\"21.5\"]", ChecklistDetail.checklist.getSections().get(0).getQuestions().get(8).getAnswer());
    }

    @Test
    public void aSavedReadOnlyAnswerLeavesTheNextQuestionEditable() {
        MDEnhancedChecklist checklist = checklist();
        // Only question 2 is made read-only; question 3 keeps its fixture setting.
        question(checklist, 0, 2).setIs_question_editable(false);
        store(checklist);
        MainQuestions screen = openSection(open(), 0);

        Dialog dialog = answer(screen, 2);
        // A read-only question's field is disabled and a note is shown.
        assertFalse(dialog.findViewById(R.id.editText).isEnabled());
        assertTrue(shown(dialog.findViewById(R.id.txtNote)));
        dialog.dismiss();
        // The next question's dialog must be editable and without the note, so nothing from the
        // read-only dialog carries over.
        dialog = answer(screen, 3);
        assertTrue(dialog.findViewById(R.id.editText).isEnabled());
        assertFalse(shown(dialog.findViewById(R.id.txtNote)));
    }

    /**
     * Depth-first search through the view tree; returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void photoAndCommentImageComeFromThePicker() throws Exception {
        store(checklist());
        MainQuestions screen = openSection(open(), 0);

        Dialog dialog = answer(screen, 7);
        // The photo answer and the comment attachment are picked through two different controls of
        // one dialog.
        pickFromGallery(screen, dialog, R.id.imageView);
        type(dialog, R.id.txtComment, "Cracked tile");
        pickFromGallery(screen, dialog, R.id.commentAttachment);
        assertTrue(shown(dialog.findViewById(R.id.imageViewComment)));
        submit(dialog);

        String photo = question(stored(), 0, 7).getAnswer();
        String attachment = question(stored(), 0, 7).getCommentAttachment();
        assertTrue(new File(photo).isFile());
        assertTrue(new File(attachment).isFile());
        // The two picks are stored as different paths, and both exist as files.
        assertFalse(photo.equals(attachment));
        assertEquals("Cracked tile", question(stored(), 0, 7).getComment());
    }

    @Test
    public void anOptionOpensItsFollowUpQuestions() {
        store(checklist());
        MainQuestions screen = openSection(open(), 0);

        Dialog dialog = answer(screen, 0);
        RecyclerView options = dialog.findViewById(R.id.rvAnswer);
        // Option row 0 has no follow-up, so its icon is hidden; row 1 has one.
        assertFalse(shown(row(options, 0).findViewById(R.id.imgChildQuestion)));
        click(options, 1, R.id.imgChildQuestion);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildQuestion.class.getName(), intent.getComponent().getClassName());
        ChildQuestion followUp = Robolectric.buildActivity(ChildQuestion.class, intent).setup().get();
        Dialog childDialog = answer(followUp, 0);
        type(childDialog, R.id.editText, "Oil spill");
        submit(childDialog);

        // A follow-up's answer is saved inside the parent question, under option 1's child
        // question 0.
        assertEquals("[\"Oil spill\"]", question(stored(), 0, 0).getOptions().get(1).getChild_questions().get(0).getAnswer());
    }

    @Test
    public void severalTemperaturesAreEnteredAtOnce() {
        store(checklist());
        MainQuestions screen = openSection(open(), 0);

        click(screen.findViewById(R.id.rvQuestion), 8, R.id.cardView);
        TempDialogFragment temperatures = (TempDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("temperatures");
        RecyclerView rows = temperatures.getView().findViewById(R.id.recyclerView);
        ((EditText) row(rows, 0).findViewById(R.id.tempET)).setText("3.5");
        ((EditText) row(rows, 1).findViewById(R.id.tempET)).setText("-18");
        temperatures.getView().findViewById(R.id.saveBtn).performClick();
        idle();

        // One save writes both rows, to questions 8 and 9, and closes the dialog, so its tag is no
        // longer found.
        assertEquals("[\"3.5\"]", question(stored(), 0, 8).getAnswer());
        assertEquals("[\"-18\"]", question(stored(), 0, 9).getAnswer());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("temperatures"));

        // opened again, the dialog shows what was saved; keys type a signed decimal
        click(screen.findViewById(R.id.rvQuestion), 8, R.id.cardView);
        temperatures = (TempDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("temperatures");
        rows = temperatures.getView().findViewById(R.id.recyclerView);
        // Reopened, the dialog shows the saved values, 3.5 and -18.
        assertEquals("3.5", ((EditText) row(rows, 0).findViewById(R.id.tempET)).getText().toString());
        EditText freezer = row(rows, 1).findViewById(R.id.tempET);
        assertEquals("-18", freezer.getText().toString());
        freezer.setText("");
        // The key events minus, 1, 8, period, 5 type "-18.5", which shows the field takes a sign
        // and a decimal point.
        for (int key : new int[]{KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            freezer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        temperatures.getView().findViewById(R.id.saveBtn).performClick();
        idle();

        // Only the freezer row changed, so question 8 keeps 3.5.
        assertEquals("[\"3.5\"]", question(stored(), 0, 8).getAnswer());
        assertEquals("[\"-18.5\"]", question(stored(), 0, 9).getAnswer());
    }

    @Test
    public void aQuestionKeepsItsMultipleAnswersThroughAParcel() {
        MDMultipalAns answer = new MDMultipalAns();
        answer.setAnswer("Yes");
        MDChecklistKey key = new MDChecklistKey();
        key.setKey(Collections.singletonList(answer));
        MDQuestion question = question(checklist(), 0, 0);
        // A nested answer, multiple_answers[0].key[0] = "Yes", set on a copy of question 0.
        question.setMultiple_answers(Collections.singletonList(key));
        Parcel parcel = Parcel.obtain();
        question.writeToParcel(parcel, 0);
        // The parcel is rewound to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);

        // The nested answer survives writeToParcel and createFromParcel.
        assertEquals("Yes", MDQuestion.CREATOR.createFromParcel(parcel).getMultiple_answers().get(0).getKey().get(0).getAnswer());
    }
}

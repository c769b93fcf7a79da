package com.obdetro.resinity.activity.checklist.Question;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.activity.checklist.ChildQuestion.AdapterChildQuestionAnswer;
import com.obdetro.resinity.activity.checklist.ChildQuestion.ChildQuestion;
import com.obdetro.resinity.fragments.TempDialogFragment;
import com.obdetro.resinity.model.Checklist.EnumCheckListAnswer;
import com.obdetro.resinity.model.Checklist.MDOptions;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.Checklist.MDSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of one section of ChecklistDetail.checklist (extra "sectionPosition"). A mirror of
 * ChildQuestion, whose list, dialog, answer types, image picking and signature opening it reuses on
 * the section's own questions. An option with follow-up questions opens ChildQuestion for them; a
 * temperature question opens TempDialogFragment with all of the section's temperature questions.
 */
public class MainQuestions extends ChildQuestion {

    /**
     * The section being answered; ChildQuestion finds its questions through it.
     */
    public static int sectionPosition;

    @Override
    public void init() {
        super.init();
        // Set on every init, so the most recently opened section is the one other screens see.
        sectionPosition = getIntent().getIntExtra("sectionPosition", 0);
        MDSession section = ChecklistDetail.checklist.getSections().get(sectionPosition);
        toolbar.setTitle(section.getName());
        questions = section.getQuestions();
        populateData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signatures and follow-up answers are saved by other screens: show their state on return.
        if (adapterChildQuestion != null) {
            adapterChildQuestion.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadQuestionAnswer(int position) {
        // Temperature questions bypass ChildQuestion's answer dialog entirely.
        if (EnumCheckListAnswer.getInstance().temperature.equalsIgnoreCase(questions.get(position).getAnswer_type())) {
            showTemperatures();
            return;
        }
        super.loadQuestionAnswer(position);
        // Options of a choice question get their follow-up icon: ChildQuestion lists that
        // option's child questions.
        List<MDOptions> options = questions.get(position).getOptions();
        RecyclerView rvAnswer = dialog.findViewById(R.id.rvAnswer);
        // Only when the answer list is showing. Other answer types leave it hidden and get no
        // follow-up icon.
        if (options != null && rvAnswer.getVisibility() == View.VISIBLE) {
            ((AdapterChildQuestionAnswer) rvAnswer.getAdapter()).setOnChildQuestionListener(options, optionPosition ->
                    startActivity(new Intent(this, ChildQuestion.class)
                            .putExtra("questionPosition", position)
                            .putExtra("childQuestionPosition", optionPosition)));
        }
    }

    /**
     * Several temperatures at once: the section's temperature questions in one dialog, saved
     * together.
     */
    void showTemperatures() {
        List<MDQuestion> temperatures = new ArrayList<>();
        // Keeps the section's order, so index i here matches index i in the dialog's result.
        for (MDQuestion question : questions) {
            if (EnumCheckListAnswer.getInstance().temperature.equalsIgnoreCase(question.getAnswer_type())) {
                temperatures.add(question);
            }
        }
        TempDialogFragment tempDialog = TempDialogFragment.getInstance(temperatures);
        tempDialog.setOnClickListener(new TempDialogFragment.OnClickListener() {
            @Override
            public void onSave(List<MDQuestion> question) {
                // Copies answers back by position. The returned list must be in the same order and
                // no longer than the one given.
                for (int i = 0; i < question.size(); i++) {
                    temperatures.get(i).setAnswer(question.get(i).getAnswer());
                }
                ChecklistDetail.checklistDetail.saveChecklistData();
                tempDialog.dismiss();
                // Redraws the rows so the new temperatures show.
                adapterChildQuestion.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                tempDialog.dismiss();
            }
        });
        tempDialog.show(getSupportFragmentManager(), "temperatures");
    }
}

/*
 * Lists the sections of the checklist held in the static field of ChecklistDetail, opens the
 * question screen for a tapped section, and checks mandatory answers when the user submits.
 * onCreateView inflates the layout and then runs init. init builds the section adapter, wires
 * section taps, marks each section's all-answered flag and wires the submit button. On submit,
 * checkValidation flags each section's isRequired and refreshes the list. Only a passing result
 * makes the host activity save and finish. onAttach runs before onCreateView, so activity is
 * already set when init wires the listeners.
 */
package com.obdetro.resinity.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.activity.checklist.Question.MainQuestions;
import com.obdetro.resinity.adapter.AdapterCheckListSection;
import com.obdetro.resinity.model.Checklist.EnumCheckListAnswer;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.Checklist.MDSession;

import java.util.ArrayList;
import java.util.List;

import static com.obdetro.resinity.activity.checklist.ChecklistDetail.checklist;

public class ChecklistDetailFragment extends Fragment {

    RecyclerView recyclerView;
    AdapterCheckListSection adapterCheckListSection;
    LinearLayout noRecordLinear;
    View view;
    Button btnSubmit;
    ChecklistDetail activity;

    public ChecklistDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_checklist_detail, container, false);
        // init looks up child views inside view, so the layout must be inflated and stored first.
        init();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host must be a ChecklistDetail for this cast to succeed; activity is later used
            // for toasts and for saving and finishing.
            activity = (ChecklistDetail) context;
        }
    }

    private void init() {
        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordLinear = view.findViewById(R.id.noRecordLinear);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        // With no checklist, the layout is left as inflated and only the submit button is wired.
        if (checklist != null) {
            // A checklist with zero sections shows the empty-state view and creates no adapter.
            if (checklist.getSections().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noRecordLinear.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapterCheckListSection = new AdapterCheckListSection(checklist.getSections(), getContext());
                recyclerView.setAdapter(adapterCheckListSection);

                // The listener gets the section index, which MainQuestions receives as the
                // "sectionPosition" extra; a section with no questions shows a toast instead of
                // opening.
                adapterCheckListSection.setOnClickListener(new AdapterCheckListSection.OnClickListener() {
                    @Override
                    public void onClick(int position, List<MDQuestion> question) {
                        if (question.size() > 0) {
                            Intent intent = new Intent(getContext(),
                                    MainQuestions.class);
                            intent.putExtra("sectionPosition", position);
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, "This section don't have any question", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // This runs only after the adapter exists, because checkAllQuestionAnswer calls
                // notifyDataSetChanged on it without a null check.
                checkAllQuestionAnswer();
            } else {
                recyclerView.setVisibility(View.GONE);
                noRecordLinear.setVisibility(View.VISIBLE);
            }
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failed validation leaves the screen open with the highlighted sections and a
                // toast, and nothing is saved.
                if (checkValidation()) {
                    activity.saveChecklistData();
                    activity.finish();
                }


            }
        });
    }

    /**
     * Returns true only if every mandatory question in every section has an answer. Photo and
     * signature answers must not be null, "" or "[]"; multiple-answer questions need a non-empty
     * list; other types are parsed as a JSON array. The sections are changed in place as it goes.
     */
    boolean checkValidation() {
        boolean updateSection = true;
        List<MDSession> mList = checklist.getSections();
        for (int i = 0; i < mList.size(); i++) {
            // valid tracks the current section only, while updateSection tracks the whole
            // checklist; once either is false it stays false.
            boolean valid = true;
            for (int j = 0; j < mList.get(i).getQuestions().size(); j++) {

                // Every mandatory question is checked; a null or empty answer fails like "[]".
                if (mList.get(i).getQuestions().get(j).getMandatory().equalsIgnoreCase("1")) {

                    if (mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().photo) || mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().signature)) {

                        if ((mList.get(i).getQuestions().get(j).getAnswer() == null) || mList.get(i).getQuestions().get(j).getAnswer().equalsIgnoreCase("") || mList.get(i).getQuestions().get(j).getAnswer().equalsIgnoreCase("[]")) {
                            valid = false;
                            updateSection = false;
                        }


                    } else if (mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().multiple_answers)) {
                        // For multiple-answer questions only the list's size is checked, not the
                        // answer string.
                        if (!(mList.get(i).getQuestions().get(j).getMultiple_answers().size() > 0)) {
                            valid = false;
                            updateSection = false;
                        }

                    } else {

                        // Other types store the answer as a JSON string array; only the first
                        // element is inspected, so ["", "x"] is treated as unanswered. A non-array
                        // answer makes Gson throw; a null or empty one parses to null.
                        List<String> list_answers = new Gson().fromJson(mList.get(i).getQuestions().get(j).getAnswer(), new TypeToken<ArrayList<String>>() {
                        }.getType());

                        if (list_answers == null || !(list_answers.size() > 0) || list_answers.get(0).equalsIgnoreCase("") || list_answers.get(0).equalsIgnoreCase("[]")) {
                            valid = false;
                            updateSection = false;
                        }

                    }

                }


                // This runs after each question, but valid never returns to true within a section,
                // so the last write decides. For example, with questions [answered, unanswered
                // mandatory] isRequired ends true. A section with no questions never has
                // isRequired written.
                if (valid) {
                    mList.get(i).isRequired = false;
                } else {
                    mList.get(i).isRequired = true;
                }
            }
        }

        // One toast is shown however many sections fail.
        if (!updateSection) {
            Toast.makeText(activity, getResources().getString(R.string.mandatory_fields), Toast.LENGTH_SHORT).show();
        }

        // mList is the same list the checklist already holds, so this stores the updated
        // isRequired flags back.
        checklist.setSections(mList);
        // The adapter is null when the checklist has no sections.
        if (adapterCheckListSection != null) {
            adapterCheckListSection.notifyDataSetChanged();
        }

        return updateSection;
    }


    /**
     * Marks each section with isAllQuestionAnswer, checking every question whether mandatory or
     * not. A null answer counts as unanswered.
     */
    void checkAllQuestionAnswer() {
        // Unlike checkValidation, this ignores the mandatory flag and writes isAllQuestionAnswer;
        // a section with no questions stays true.
        List<MDSession> mList = checklist.getSections();
        for (int i = 0; i < mList.size(); i++) {
            boolean isAllQuestionAnswered = true;
            for (int j = 0; j < mList.get(i).getQuestions().size(); j++) {
                if (mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().photo) || mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().signature)) {

                    if (mList.get(i).getQuestions().get(j).getAnswer() == null || mList.get(i).getQuestions().get(j).getAnswer().equalsIgnoreCase("") || mList.get(i).getQuestions().get(j).getAnswer().equalsIgnoreCase("[]")) {
                        isAllQuestionAnswered = false;
                    }
                } else if (mList.get(i).getQuestions().get(j).getAnswer_type().equalsIgnoreCase(EnumCheckListAnswer.getInstance().multiple_answers)) {
                    if ((mList.get(i).getQuestions().get(j).getMultiple_answers().size() > 0)) {

                    } else {
                        isAllQuestionAnswered = false;
                    }
                } else {
                    // A null or empty answer makes fromJson return null.
                    List<String> list_answers = new Gson().fromJson(mList.get(i).getQuestions().get(j).getAnswer(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    if (list_answers == null || !(list_answers.size() > 0) || list_answers.get(0).equalsIgnoreCase("") || list_answers.get(0).equalsIgnoreCase("[]")) {
                        isAllQuestionAnswered = false;
                    }
                }
            }
            // The flag is set once per section, after all of its questions have been checked.
            mList.get(i).isAllQuestionAnswer = isAllQuestionAnswered;
        }
        adapterCheckListSection.notifyDataSetChanged();
    }
}

/*
 * Renders the terms text of the static checklist of ChecklistDetail as HTML in a TextView. init
 * reads it right after onCreateView inflates the layout.
 */
package com.obdetro.resinity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.model.Checklist.MDCheckList;

import static com.obdetro.resinity.activity.checklist.ChecklistDetail.checklist;

public class TermConditionDetailFragment extends Fragment {
    TextView txtInstruction;
    View view;

    public TermConditionDetailFragment() {
        // Required empty public constructor
    }

    ChecklistDetail activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_term_condition_detail, container, false);
        init();
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host must be a ChecklistDetail for this cast to succeed.
            activity = (ChecklistDetail) context;
        }
    }

    public void init() {
        txtInstruction = view.findViewById(R.id.txtInstruction);
        // With no checklist, txtInstruction keeps its layout text.
        if (checklist != null) {
            populateData(checklist);
        }
    }

    void populateData(MDCheckList mdCheckList) {
        // Null or empty terms leave the TextView unchanged.
        if (mdCheckList.getTerms_text() != null && !mdCheckList.getTerms_text().equalsIgnoreCase("")) {
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N);
            // older devices fall back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtInstruction.setText(Html.fromHtml(mdCheckList.getTerms_text(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtInstruction.setText(Html.fromHtml(mdCheckList.getTerms_text()));
            }
        }
    }
}

/*
 * Shows and edits the basic details of one enhanced checklist held in ChecklistDetail's static
 * enhancedChecklist field, then asks the hosting ChecklistDetail to save and close. onCreateView
 * inflates the layout and calls init. init binds the views, fills them from the shared checklist
 * through populateData when one is present, and then attaches the field listeners. Each listener
 * writes its edit straight back into that same checklist object, so by the time Save is pressed
 * the object already holds every change. Staff and checklist-type names are looked up by id in
 * MyDatabase for display only.
 */
package com.obdetro.resinity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.DropDown;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.utils.DateTime;
import com.obdetro.resinity.utils.Helper;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoDetailFragment extends Fragment {


    public EditText etID, etTitle, etCreationDate, etCustomRepeatDays, etCreatedBy;
    public TextView etChecklistType, etChecklist, etRepeatEndsOn, etAssignedTo,etStartDate,etEndDate;
    View view;
    public LinearLayout layoutRepeatEvery,layoutCustomRepeat,layoutChecklist;
    public AppCompatSpinner spinnerRecurrent, spinnerRepeatEvery, spinnerCustomRepeatDays, spinnerPriority, spinnerStatus;
    public Button btnSubmit;
    /**
     * The same object that ChecklistDetail.enhancedChecklist refers to, not a copy, so every
     * listener below changes it in place.
     */
    MDEnhancedChecklist data;
    /**
     * Set in onAttach and used by saveDataClick to save and close the screen.
     */
    ChecklistDetail activity;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_basic_infor_detail,container,false);
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity host is cast to ChecklistDetail, so hosting this fragment in another
        // activity throws a ClassCastException here.
        if(context instanceof Activity){
            activity = (ChecklistDetail) context;
        }
    }

    public void init(){
        etID = view.findViewById(R.id.etID);
        etTitle = view.findViewById(R.id.etTitle);
        etChecklistType = view.findViewById(R.id.etChecklistType);
        etChecklist = view.findViewById(R.id.etChecklist);
        etCustomRepeatDays = view.findViewById(R.id.etCustomRepeatDays);
        etRepeatEndsOn = view.findViewById(R.id.etRepeatEndsOn);
        etAssignedTo = view.findViewById(R.id.etAssignedTo);
        etCreationDate = view.findViewById(R.id.etCreationDate);
        etCreatedBy = view.findViewById(R.id.etCreatedBy);
        etStartDate = view.findViewById(R.id.etStartDate);
        etEndDate = view.findViewById(R.id.etEndDate);
        layoutChecklist = view.findViewById(R.id.layoutChecklist);
        layoutRepeatEvery = view.findViewById(R.id.layoutRepeatEvery);
        layoutCustomRepeat = view.findViewById(R.id.layoutCustomRepeat);
        spinnerRecurrent = view.findViewById(R.id.spinnerRecurrent);
        spinnerRepeatEvery = view.findViewById(R.id.spinnerRepeatEvery);
        spinnerCustomRepeatDays = view.findViewById(R.id.spinnerCustomRepeatDays);
        spinnerPriority = view.findViewById(R.id.spinnerPriority);
        spinnerStatus = view.findViewById(R.id.spinnerStatus);
        btnSubmit = view.findViewById(R.id.btnSave);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataClick();
            }
        });
        data = ChecklistDetail.enhancedChecklist;
        // populateData runs before the text watchers below are added, so its setText calls do not
        // echo back into data.
        if(data != null){
            populateData();
        }

        spinnerRecurrent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // recurrence "2" is a one-time checklist, "1" a recurring one
                if(position == 0){
                    // Choosing the one-time entry also blanks the repeat interval and end date, so
                    // a one-time checklist carries no leftover recurrence values into the save.
                    data.setRecurrence("2");
                    layoutRepeatEvery.setVisibility(View.GONE);
                    data.setRepeat_every("");
                    data.setRecurring_ends_on("");
                }else{
                    data.setRecurrence("1");
                    layoutRepeatEvery.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etAssignedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers every staff member from the local database. Picking one shows the name in
                // the field and stores that staff member's id as assigned_to.
                SimpleSearchDialogCompat dialogs = new SimpleSearchDialogCompat<DropDown>(getActivity(), "Select Option",
                        "Search ", null, getAllStaff(),(baseSearchDialogCompat, item, position) -> {
                        etAssignedTo.setText(item.getName());
                        data.setAssigned_to(item.getId());
                        baseSearchDialogCompat.dismiss();

                });
                dialogs.show();
                // With single-line input, the keyboard's action key raises an editor action, which
                // the listener below uses to hide the keyboard.
                dialogs.getSearchBox().setSingleLine();
                dialogs.getSearchBox().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        Helper.getInstance().hideKeyboard(getContext(),dialogs.getSearchBox());
                        // Returning false leaves the default handling of the action in place after
                        // the keyboard is hidden.
                        return false;
                    }
                });

            }
        });
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar writes the picked date into etStartDate, and that setText fires the
                // watcher further down that stores it as Expected_Start_Date.
                DateTime.getInstance().showCalendar(getContext(),etStartDate);

            }

        });

       etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked date lands in etEndDate, whose watcher stores it as
                // req_completion_date.
                DateTime.getInstance().showCalendar(getContext(),etEndDate);

            }

        });
        etRepeatEndsOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked date lands in etRepeatEndsOn, whose watcher stores it as
                // recurring_ends_on.
                DateTime.getInstance().showCalendar(getContext(),etRepeatEndsOn);

            }

        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                data.setTitle(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spinnerRepeatEvery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Relies on the spinner listing repeatEveryArray in the same order, so position 2
                // stores the third array entry as repeat_every.
                String array [] = getResources().getStringArray(R.array.repeatEveryArray);
                data.setRepeat_every(array[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etRepeatEndsOn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the view instead of charSequence; at this point both hold the same new
                // text.
                data.setRecurring_ends_on(etRepeatEndsOn.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spinnerPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String array [] = getResources().getStringArray(R.array.priority);
                // Position maps to the priority array by index, matching the order populateData
                // uses: 0 for Low, 1 for Medium, 2 for the rest.
                data.setPriority(array[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String array [] = getResources().getStringArray(R.array.status);
                // Position maps to the status array by index; populateData puts Open at 0 and
                // every other status at 1.
                data.setStatus(array[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                data.setExpected_Start_Date(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                data.setReq_completion_date(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Builds the list from all staff records. It returns an empty list when the DAO returns null.
     */
    private ArrayList<DropDown> getAllStaff() {
        ArrayList<DropDown> options = new ArrayList<>();
        // The result feeds the search dialog opened from etAssignedTo. Each DropDown shows the
        // staff name and carries the id that becomes assigned_to.
        List<MDStaff> list = MyDatabase.getInstance().staffDao().getAll();
        if(list != null){
            for(MDStaff staff : list){
                options.add(new DropDown(staff.getName(),staff.getId()));
            }
        }
        return options;

    }

    void populateData(){
        // The checklist's wrid is what the ID field displays.
        etID.setText(data.getWrid());
        etTitle.setText(data.getTitle());

        if(data.getType() != null && !data.getType().isEmpty()) {
            // type holds an id. The displayed title comes from the checklist type table, and the
            // field is left untouched when no row matches.
            MDChecklistType type = MyDatabase.getInstance().checklistTypes().findById(data.getType());
            if (type != null) {
                etChecklistType.setText(type.getTitle());
            }

        }

        if(data.getChecklistObject() != null && data.getChecklistObject().getChecklistTitle() != null) {
            etChecklist.setText(data.getChecklistObject().getChecklistTitle());
        }
        if(data.getAssigned_to() != null && !data.getAssigned_to().isEmpty()) {
            MDStaff stff = MyDatabase.getInstance().staffDao().findByID(data.getAssigned_to());
            if(stff != null){
                etAssignedTo.setText(stff.getName());
            }
        }

        // Recurrence "1" selects the recurring entry and shows the repeat options. Any other
        // value, including "2", is shown as one-time with the options hidden.
        if(data.getRecurrence().equalsIgnoreCase("1")){
            spinnerRecurrent.setSelection(1);
            layoutRepeatEvery.setVisibility(View.VISIBLE);
        }else{
            layoutRepeatEvery.setVisibility(View.GONE);
            spinnerRecurrent.setSelection(0);
        }

        String array [] = getResources().getStringArray(R.array.repeatEveryArray);
        // Compares the stored repeat_every text against the array without regard to case. The
        // first match wins; with no match, the spinner keeps its current selection.
        for (int i = 0; i < array.length; i++) {
            if(array[i].equalsIgnoreCase(data.getRepeat_every())){
                spinnerRepeatEvery.setSelection(i);
                break;
            }
        }

        etRepeatEndsOn.setText(data.getRecurring_ends_on());

        // The priority is matched by text without regard to case: "low" gives 0, "MEDIUM" gives 1,
        // and any other value, known or not, falls to 2.
        if(data.getPriority().equalsIgnoreCase("Low")){
            spinnerPriority.setSelection(0);
        }else  if(data.getPriority().equalsIgnoreCase("Medium")){
            spinnerPriority.setSelection(1);
        }else{
            spinnerPriority.setSelection(2);
        }

        // "Open" in any case selects 0; every other status selects 1.
        if(data.getStatus().equalsIgnoreCase("Open")){
            spinnerStatus.setSelection(0);
        }else{
            spinnerStatus.setSelection(1);
        }

        etCreationDate.setText(data.getCreation_date());
        // The Created By field shows the staff member named in requested_by, looked up by id the
        // same way as assigned_to above.
        if(data.getRequested_by() != null && !data.getRequested_by().isEmpty()) {
            MDStaff stff = MyDatabase.getInstance().staffDao().findByID(data.getRequested_by());
            if(stff != null){
                etCreatedBy.setText(stff.getName());
            }
        }

        etStartDate.setText(data.getExpected_Start_Date());
        etEndDate.setText(data.getReq_completion_date());

    }

    void saveDataClick(){
        // No field is read here. The listeners have already copied each edit into the shared
        // checklist, which the activity saves before finish closes the screen.
        activity.saveChecklistData();
        activity.finish();

    }
}

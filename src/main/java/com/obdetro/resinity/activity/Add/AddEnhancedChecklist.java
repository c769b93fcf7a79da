/*
 * Builds a new enhanced checklist record from a form, saves it in the local database, and
 * refreshes the dashboard rows that summarise it. `init` binds the views, hides the dependent
 * sections, wires the submit controls and back arrow, reads the "type" extra and then calls
 * `populateData`. `populateData` creates the shared `data` record and attaches the pickers and the
 * recurrence listener, each of which writes straight into `data`. `btnSubmitClick` validates the
 * form, copies the remaining fields into that same object and inserts it. It then updates the
 * matching dashboard rows and closes the screen.
 */
package com.obdetro.resinity.activity.Add;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.obdetro.resinity.R;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.DropDown;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MdChecklistTemplate;
import com.obdetro.resinity.utils.DateTime;
import com.obdetro.resinity.utils.Helper;
import com.obdetro.resinity.utils.Validations;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

public class AddEnhancedChecklist extends AppCompatActivity {
    public TextView etChecklistType,etChecklist, etAssignedTo, etStartDate, etEndDate,etRepeatEndsOn;
    EditText etTitle, etCreationDate, etCreatedBy, etID, etCustomRepeatDays;
    AppCompatSpinner spinnerRecurrent, spinnerRepeatEvery, spinnerCustomRepeatDays, spinnerPriority, spinnerStatus;
    LinearLayout layoutChecklist,layoutRepeatEvery,layoutCustomRepeat;
    Button btnSubmit;
    ImageView imgBack;
    TextView btnSubmitActionbar;
    /**
     * Holds "home", a checklist type id, or null once `init` replaces the default with the intent
     * extra. `getChecklist` filters templates by this value, so picking a type in the dialog
     * overwrites it.
     */
    String checklistType = "-1";
    /**
     * The record under construction, created once in `populateData` and then mutated by the
     * listeners and by submit until it is inserted.
     */
    MDEnhancedChecklist data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_enhanced_checklist);
        // Panning keeps the focused field visible above the keyboard without resizing the form
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void init() {
        etID = findViewById(R.id.etID);
        etTitle = findViewById(R.id.etTitle);
        etChecklistType = findViewById(R.id.etChecklistType);
        etChecklist = findViewById(R.id.etChecklist);
        etCustomRepeatDays = findViewById(R.id.etCustomRepeatDays);
        etRepeatEndsOn = findViewById(R.id.etRepeatEndsOn);
        etAssignedTo = findViewById(R.id.etAssignedTo);
        etCreationDate = findViewById(R.id.etCreationDate);
        etCreatedBy = findViewById(R.id.etCreatedBy);
        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);
        layoutChecklist = findViewById(R.id.layoutChecklist);
        layoutRepeatEvery = findViewById(R.id.layoutRepeatEvery);
        layoutCustomRepeat = findViewById(R.id.layoutCustomRepeat);
        spinnerRecurrent = findViewById(R.id.spinnerRecurrent);
        spinnerRepeatEvery = findViewById(R.id.spinnerRepeatEvery);
        spinnerCustomRepeatDays = findViewById(R.id.spinnerCustomRepeatDays);
        spinnerPriority = findViewById(R.id.spinnerPriority);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmitActionbar = findViewById(R.id.btnSubmitActionbar);
        imgBack = findViewById(R.id.imgBack);
        // These sections stay hidden until a checklist type is known or a recurring option is
        // chosen.
        layoutChecklist.setVisibility(View.GONE);
        layoutRepeatEvery.setVisibility(View.GONE);
        layoutCustomRepeat.setVisibility(View.GONE);
        // Both submit controls call the same method. Any exception is only printed, and since
        // `finish` is its last step, a failure leaves the form open with nothing closed.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btnSubmitClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnSubmitActionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btnSubmitClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // `getStringExtra` returns null when the extra is absent, so the "-1" default never
        // survives this line.
        checklistType=getIntent().getStringExtra("type");
        // This must run after the views are bound, because it writes into them and attaches their
        // listeners.
        populateData();
    }

    void populateData() {
        data = new MDEnhancedChecklist();
        data.setWrid(Helper.generateGlobalId());
        data.setRequested_by(Helper.user.getId());
        etID.setText(data.getWrid());
        etCreatedBy.setText(Helper.user.getFirstName()+" "+Helper.user.getLastName());
        // The timestamp is converted to epoch seconds and passed as a string. The stored creation
        // date is then read back from the field, so the saved value matches exactly what the user
        // sees.
        etCreationDate.setText(DateTime.getInstance().getDateFromTimeStamp(""+System.currentTimeMillis()/1000));
        data.setCreation_date(etCreationDate.getText().toString());
        // With "home" the type can be chosen freely and the checklist section waits for that
        // choice. Any other value locks the type field. Android does not deliver clicks to a
        // disabled view, so the type picker set up below cannot open in that case.
        if ("home".equalsIgnoreCase(checklistType)) {
            etChecklistType.setBackgroundResource(R.drawable.edit_text_outline_gray);
            layoutChecklist.setVisibility(View.GONE);
        } else {
            etChecklistType.setEnabled(false);
            etChecklistType.setBackgroundResource(R.drawable.edit_text_disable);
            // If the id is null, empty or not found, the record keeps no type and the checklist
            // section stays hidden.
            if (checklistType!=null&&!checklistType.isEmpty()) {
                MDChecklistType type=MyDatabase.getInstance().checklistTypes().findById(checklistType);
                if (type!=null) {
                    data.setType(checklistType);
                    etChecklistType.setText(type.getTitle());
                    layoutChecklist.setVisibility(View.VISIBLE);
                }
            }
        }
        etChecklistType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleSearchDialogCompat dialogs = new SimpleSearchDialogCompat<DropDown>(AddEnhancedChecklist.this,
                        "Select Option","Search ", null, getAllChecklistTypes(),
                        (baseSearchDialogCompat, item, position) -> {
                            // Changing the type clears any chosen template, because templates
                            // belong to a type. Updating `checklistType` makes the next template
                            // picker query the new type.
                            checklistType=item.getId();
                            etChecklistType.setText(item.getName());
                            data.setType(item.getId());
                            etChecklist.setText("");
                            data.setChecklist(null);
                            layoutChecklist.setVisibility(View.VISIBLE);
                            baseSearchDialogCompat.dismiss();
                        });
                dialogs.show();
                dialogs.getSearchBox().setSingleLine();
                // Hides the keyboard on any editor action in the search box. Returning false
                // leaves the default handling of the action in place.
                dialogs.getSearchBox().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Helper.getInstance().hideKeyboard(AddEnhancedChecklist.this, dialogs.getSearchBox());
                        return false;
                    }
                });

            }
        });

        etChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template list is built at click time from the current `checklistType`, so it
                // always reflects the latest type choice.
                SimpleSearchDialogCompat dialogs = new SimpleSearchDialogCompat<DropDown>(AddEnhancedChecklist.this,
                        "Select Option", "Search ", null, getChecklist(),
                        (baseSearchDialogCompat, item, position) -> {
                            etChecklist.setText(item.getName());
                            data.setChecklist(item.getId());
                            baseSearchDialogCompat.dismiss();
                        });
                dialogs.show();
                dialogs.getSearchBox().setSingleLine();
                dialogs.getSearchBox().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Helper.getInstance().hideKeyboard(AddEnhancedChecklist.this, dialogs.getSearchBox());
                        return false;
                    }
                });
            }
        });

        spinnerRecurrent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the one-time option: it stores recurrence "2" and blanks the
                // repeat fields. Any other position stores "1" and shows the repeat section.
                // Android normally also reports the spinner's initial selection, which sets the
                // recurrence without any user action.
                if (position==0){
                    data.setRecurrence("2");
                    layoutRepeatEvery.setVisibility(View.GONE);
                    data.setRepeat_every("");
                    data.setRecurring_ends_on("");
                }else {
                    data.setRecurrence("1");
                    layoutRepeatEvery.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etAssignedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleSearchDialogCompat dialogs = new SimpleSearchDialogCompat<DropDown>(AddEnhancedChecklist.this,
                        "Select Option","Search ", null, getAllStaffTypes(),
                        (baseSearchDialogCompat, item, position) -> {
                            etAssignedTo.setText(item.getName());
                            data.setAssigned_to(item.getId());
                            baseSearchDialogCompat.dismiss();
                        });
                dialogs.show();
                dialogs.getSearchBox().setSingleLine();
                dialogs.getSearchBox().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Helper.getInstance().hideKeyboard(AddEnhancedChecklist.this, dialogs.getSearchBox());
                        return false;
                    }
                });
            }
        });
        // Each date field opens the shared calendar helper with the field it should fill. Submit
        // later reads the dates back as plain text from these fields.
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime.getInstance().showCalendar(AddEnhancedChecklist.this, etStartDate);
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime.getInstance().showCalendar(AddEnhancedChecklist.this, etEndDate);
            }
        });

        etRepeatEndsOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime.getInstance().showCalendar(AddEnhancedChecklist.this, etRepeatEndsOn);
            }
        });

    }

    /**
     * Maps each staff row to a name/id pair for the search dialog. A null query result yields an
     * empty list, so the dialog opens with no options instead of failing.
     */
    private ArrayList<DropDown> getAllStaffTypes() {
        ArrayList<DropDown> dropdown = new ArrayList<>();
        List<MDStaff> staffTypes = MyDatabase.getInstance().staffDao().getAll();
        if (staffTypes != null) {
            for (MDStaff temp : staffTypes) {
                dropdown.add(new DropDown(temp.getName(), temp.getId()));
            }
        }
        return dropdown;
    }



    /**
     * Same mapping for checklist types, labelled by title. The id becomes the record's `type` when
     * one is picked.
     */
    private ArrayList<DropDown> getAllChecklistTypes() {
        ArrayList<DropDown> dropdown = new ArrayList<>();
        List<MDChecklistType> checklistTypes = MyDatabase.getInstance().checklistTypes().getAll();
        if (checklistTypes != null) {
            for (MDChecklistType temp : checklistTypes) {
                dropdown.add(new DropDown(temp.getTitle(), temp.getId()));
            }
        }
        return dropdown;
    }

    /**
     * Lists the templates of the current `checklistType`. When that value is null, this section is
     * hidden, so the picker is normally not reachable.
     */
    private ArrayList<DropDown> getChecklist() {
        ArrayList<DropDown> checklist = new ArrayList<>();
        List<MdChecklistTemplate> category = MyDatabase.getInstance().checklistTemplateDaos().getAllType(checklistType);
        if (category != null) {
            for (MdChecklistTemplate temp : category) {
                checklist.add(new DropDown(temp.getChecklistTitle(), temp.getId()));
            }
        }
        return checklist;
    }

    void btnSubmitClick(){
        Validations.getInstance().isValid(etChecklist,etChecklistType);
        // The title is checked first and short-circuits the check. The checklist and type fields
        // are validated together. On any failure a toast is shown and nothing is saved.
        if (!Validations.getInstance().isValid(etTitle) ||
                !Validations.getInstance().isValid(etChecklist,etChecklistType)) {
            Toast.makeText(AddEnhancedChecklist.this, getResources().getString(R.string.mandatory_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        data.setTitle(etTitle.getText().toString());
        // Read from the form only for a recurring checklist; a one-time one keeps the empty values
        // set by the recurrence listener.
        if (spinnerRecurrent.getSelectedItemPosition() != 0) {
            // The spinner's display text is stored as is, and the same holds for the priority and
            // status spinners below.
            data.setRepeat_every(spinnerRepeatEvery.getSelectedItem().toString());
            data.setRecurring_ends_on(etRepeatEndsOn.getText().toString());
        }
        data.setPriority(spinnerPriority.getSelectedItem().toString());
        data.setStatus(spinnerStatus.getSelectedItem().toString());
        data.setExpected_Start_Date(etStartDate.getText().toString());
        data.setReq_completion_date(etEndDate.getText().toString());
        data.setIsUpdated("1");
        // The insert happens before the dashboard loop, so the counts computed there already
        // include the new record.
        MyDatabase.getInstance().enhancedChecklistDao().insert(data);
        // Each dashboard row is examined against the displayed type title, not the type id. Any
        // rows sharing that title are all updated.
        List<MDDashboard> allCounts = MyDatabase.getInstance().dashboardDao().getAll();
        for (MDDashboard dashboard : allCounts) {
            // "name" rows hold per-type counters, which are recounted from the table rather than
            // incremented. For example, a type with 4 saved records, 1 of them complete, becomes
            // total 5 and complete 1 after this save. The row is then written back with `insert`.
            if (dashboard.getType().equalsIgnoreCase("name")) {
                for (int i = 0; i < dashboard.getChecklistTypes().size(); i++) {
                    if (dashboard.getChecklistTypes().get(i).getTitle().equalsIgnoreCase(etChecklistType.getText().toString())) {
                        int complete = MyDatabase.getInstance().enhancedChecklistDao().getAllComplete(data.getType()).size();
                        int total = MyDatabase.getInstance().enhancedChecklistDao().getAll(data.getType()).size();
                        dashboard.getChecklistTypes().get(i).setTotalChecklist(total);
                        dashboard.getChecklistTypes().get(i).setCompletedChecklist(complete);
                        MyDatabase.getInstance().dashboardDao().insert(dashboard);
                    }
                }
            }
            // "checklist_type" rows titled with the chosen type receive a summary entry for the
            // new record. The entry reuses its id, title, due date and priority, with the sections
            // count set to "-1".
            if (dashboard.getType().equalsIgnoreCase("checklist_type") && dashboard.getTitle().equalsIgnoreCase(etChecklistType.getText().toString())) {
                MDChecklistDashBoard check = new MDChecklistDashBoard();
                check.setId(data.getWrid());
                check.setTitle(data.getTitle());
                check.setDueDate(data.getReq_completion_date());
                check.setTotatSections("-1");
                check.setPriority(data.getPriority());
                dashboard.getChecklists().add(check);
                MyDatabase.getInstance().dashboardDao().insert(dashboard);

            }
        }
        // Closes the form only after the record and dashboard updates have been written, which
        // returns the user to the previous screen.
        finish();
    }
}

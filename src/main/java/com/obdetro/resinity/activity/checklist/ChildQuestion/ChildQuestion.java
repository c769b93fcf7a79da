/*
 * Shows the follow-up questions of one answer option and lets the user answer each one in a single
 * reused dialog. The list comes from the shared checklist, found through
 * MainQuestions.sectionPosition and the question and option indexes in the intent. Tapping a row
 * calls loadQuestionAnswer, which rebuilds the dialog for that question's answer type. The
 * dialog's submit stores text answers and the comment, then saves through ChecklistDetail. Picked
 * images return in onActivityResult, routed by imgPosition and isCommentImage. A ThermaLib probe
 * button press fills the answer field, but only while isTemp is set by a temperature question.
 */
package com.obdetro.resinity.activity.checklist.ChildQuestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.R;
import com.obdetro.resinity.TemperatureSensor.MainActivity;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.activity.checklist.MultipalAnsSignature.SignaturePadActivity;
import com.obdetro.resinity.activity.checklist.Question.MainQuestions;
import com.obdetro.resinity.model.Checklist.EnumCheckListAnswer;
import com.obdetro.resinity.model.Checklist.MDCheckListAnsOption;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.DropDown;
import com.obdetro.resinity.utils.Utilities;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.Sensor;
import uk.co.galnorio.thermalib.ThermaLib;
import uk.co.galnorio.thermalib.ThermaLibException;

/**
 * MainQuestions must be a subclass of this activity, since populateData tests this instance
 * against it with instanceof; members are protected or package-visible for that reason.
 */
public class ChildQuestion extends AppCompatActivity {

    RecyclerView rvQuestion;
    EditText txtComment;
    /**
     * Both of these views live inside the dialog, not the activity layout, and are found once in
     * onCreate. Every question shown in the dialog reuses them, so loadQuestionAnswer clears them
     * before filling in new values.
     */
    EditText editText;
    protected AdapterChildQuestion adapterChildQuestion;
    /**
     * Holds the follow-up questions returned by getChild_questions. It stays null when either
     * intent index is missing or the lookup throws. Every answer and comment change goes through
     * setters on its elements.
     */
    protected List<MDQuestion> questions;

    Button btn_submit;
    protected Toolbar toolbar;
    /**
     * One dialog is used for every question. Its content view is set once in onCreate, so the
     * views found inside it stay valid from one question to the next.
     */
    protected Dialog dialog;



    /**
     * These are the index of the parent question within the current section and of the chosen
     * option within that question, both read from the intent. A value of -1 means the extra was
     * absent, and the list is then not loaded.
     */
    int questionPosition = -1,childQuestionPosition = -1;

    /**
     * Holds the path of the last image ImagePicker returned. It is stored on the question as a
     * bare path, not wrapped in a JSON list as other answers are.
     */
    String imagePathbefore = "";
    int REQUEST_CAMERA = 1, SELECT_FILE = 0;
    /**
     * Holds the index of the question the next picker result belongs to. Only the photo and
     * comment attachment click handlers set it, and nothing resets it, so it is -1 only until the
     * first such click.
     */
    int imgPosition = -1;
    /**
     * Decides where a picked image goes: true sends it to the comment attachment, false to the
     * photo answer.
     */
    boolean isCommentImage = false;
    String itemSelect = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_question);
        // With this mode the window pans instead of resizing when the keyboard opens, which keeps
        // the focused field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (dialog==null) {
            dialog = new Dialog(ChildQuestion.this, R.style.AlertDialogTheme);
        }
        // The content view is set whether or not the dialog already existed, so its views always
        // come from dialog_question_answers.
        dialog.setContentView(R.layout.dialog_question_answers);

        // These are found here, once, because loadQuestionAnswer, onActivityResult and the probe
        // notification callback all write to these same two views.
        editText = dialog.findViewById(R.id.editText);
        txtComment = dialog.findViewById(R.id.txtComment);
        init();

        // ThermaLib is obtained as a shared instance. Two callback sets are registered under the
        // same TAG, and each registration returns its own handle, which onDestroy uses to
        // deregister it.
        mThermaLib = ThermaLib.instance(this);
        mThermaLibCallbackHandle = mThermaLib.registerCallbacks(mThermalibCallback, TAG);

        mCallbacksHandle = mThermaLib.registerCallbacks(mThermalibCallbacks, TAG);
    }

    @Override
    protected void onDestroy() {
        // Both registrations end with the screen, or they keep toasting and writing into its dialog.
        mThermaLib.deregisterCallbacks(mThermaLibCallbackHandle);
        mThermaLib.deregisterCallbacks(mCallbacksHandle);
        super.onDestroy();
    }

    public void init(){
        rvQuestion = findViewById(R.id.rvQuestion);
        btn_submit = findViewById(R.id.btn_submit);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back_inverted);
        toolbar.setTitle("Follow-up Questions");
        setSupportActionBar(toolbar);

        // Both extras default to -1, so if either is missing the screen opens with an empty list.
        questionPosition = getIntent().getIntExtra("questionPosition",-1);
        childQuestionPosition = getIntent().getIntExtra("childQuestionPosition",-1);

        if (questionPosition!=-1 && childQuestionPosition!=-1) {
            try {
                // The lookup walks checklist, then section at MainQuestions.sectionPosition, then
                // question, then option, then its child questions. Any null link or out-of-range
                // index throws and is caught below, which leaves questions null and the list
                // without an adapter.
                questions = ChecklistDetail.checklist.getSections().get(MainQuestions.sectionPosition).getQuestions().get(questionPosition).getOptions().get(childQuestionPosition).getChild_questions();
                if (questions != null) {
                    populateData();
                }
            }catch (Exception  ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home arrow is handled here, and it behaves like the back key; other
        // items go to the default handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void populateData(){
        // Every follow-up question is marked as not answered each time this screen opens.
        // loadQuestionAnswer then picks the is_answer_question background for it until something
        // sets the flag again.
        for (int i=0;i<questions.size();i++){
            questions.get(i).setIsAnswer(false);
        }
        // The adapter gets the same question objects, so setters used by the dialog show up in the
        // rows once it is notified.
        adapterChildQuestion = new AdapterChildQuestion(questions,ChildQuestion.this);
        rvQuestion.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
        rvQuestion.setAdapter(adapterChildQuestion);


        adapterChildQuestion.setOnClickListner(new AdapterChildQuestion.OnClickListner() {
            @Override
            public void onClick(int position, MDQuestion question) {

                // Signature questions open a separate screen that finds the question again from
                // the section, question, option and position passed here; the key "childQuestion"
                // carries the option index. MainQuestions lists a section's own questions: isChild false.
                if (EnumCheckListAnswer.getInstance().signature.equalsIgnoreCase(question.getAnswer_type())){
                    Intent intent = new Intent(ChildQuestion.this,SignaturePadActivity.class);
                    intent.putExtra("sectionPosition",MainQuestions.sectionPosition);
                    intent.putExtra("questionPosition",questionPosition);
                    intent.putExtra("childQuestion",childQuestionPosition);
                    intent.putExtra("position",position);
                    intent.putExtra("isChild",!(ChildQuestion.this instanceof MainQuestions));
                    startActivity(intent);
                }else if(!EnumCheckListAnswer.getInstance().multiple_answers.equalsIgnoreCase(question.getAnswer_type())){
                    loadQuestionAnswer(position);
                }
            }
        });

        // Answers are already stored on the question objects, and the dialog's submit saves after
        // each question, so this button only closes the screen.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    public void imageDialog() {
        // The choices below are matched by their text, so renaming an entry here means changing
        // its comparison as well. Tapping any entry closes the list, and Cancel does nothing more
        // than dismiss it.
        final CharSequence[] items = {"Capture", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please select an option");
        builder.setItems(items, (di, i) -> {

            if (items[i].equals("Capture")) {
                CaptureImage();
            } else if (items[i].equals("Gallery")) {
                SelectImageFromGallery();
            } else if (items[i].equals("Cancel")) {
                di.dismiss();
            }
        });
        builder.show();
    }

    public void CaptureImage() {
        // Starts the ImagePicker camera flow. Its result comes back through onActivityResult,
        // which reads the file path from it.
        ImagePicker.Companion.with(this)
                .cameraOnly()
                .compress(1024)         //Final image size will be less than 1 MB(Optional)
                .start();
    }

    public void SelectImageFromGallery() {
        // Starts the ImagePicker gallery flow. The result takes the same path through
        // onActivityResult as a camera capture.
        ImagePicker.Companion.with(this)
                .galleryOnly()
                .compress(1024)         //Final image size will be less than 1 MB(Optional)
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is used. The request code is not examined, so any OK result
        // arriving while imgPosition is set is treated as the picked image.
        if (resultCode == Activity.RESULT_OK) {
            // ImagePicker reads the saved file's path out of the returned intent.
            imagePathbefore = ImagePicker.Companion.getFilePath(data);
            // imgPosition stays -1 until a photo or comment attachment is clicked, so a result
            // that arrives before then changes nothing.
            if (imgPosition != -1) {
                if (isCommentImage){
                    // A comment image becomes the comment attachment and a photo answer becomes
                    // the answer; both are stored as a plain path.
                    questions.get(imgPosition).setCommentAttachment(imagePathbefore);
                }else {
                    questions.get(imgPosition).setAnswer(imagePathbefore);

                }
                // The dialog is closed and rebuilt so the new image appears; loadQuestionAnswer
                // shows it again, and the answer and comment typed so far are put back.
                String typedAnswer = editText.getText().toString();
                String typedComment = txtComment.getText().toString();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                loadQuestionAnswer(imgPosition);
                editText.setText(typedAnswer);
                txtComment.setText(typedComment);
            }
        }

    }
    /**
     * Wraps each option text in a DropDown whose id is the question position as text. For example,
     * items ["A","B"] with position 3 give (A,"3") and (B,"3"). A null list gives an empty list,
     * so the search dialog then opens with nothing to pick.
     */
    private ArrayList<DropDown> createOptionItems(List<String> items, int position) {
        ArrayList<DropDown> optionItems = new ArrayList<>();
        if (items != null) {
            for (String s : items) {
                optionItems.add(new DropDown(s, position+""));
            }
        }
        return optionItems;
    }
    /**
     * The shared ThermaLib instance and the two handles returned by registerCallbacks; onDestroy
     * deregisters both handles.
     */
    private ThermaLib mThermaLib;
    private Object mThermaLibCallbackHandle;
    private Object mCallbacksHandle;
    /**
     * Set only when loadQuestionAnswer reaches the temperature branch, and cleared at the start of
     * every loadQuestionAnswer call. setReadingField writes nothing while it is false.
     */
    private boolean isTemp;
    /**
     * Holds the last device reported by either callback set or picked in the temperature branch;
     * setReadingField reads its sensors.
     */
    private Device mDevice;


    /**
     * This is the full callback set. Only the device-ready and notification events do anything;
     * the other methods have empty bodies.
     */
    ThermaLib.ClientCallbacks mThermalibCallback = new ThermaLib.ClientCallbacks() {
        @Override
        public void onDeviceReady(Device device, long timestamp)
        {
            // Each device that becomes ready shows a short toast.
            toast("new");
        }

        @Override
        public void onDeviceNotificationReceived(Device device, int type, byte[] data, long timestamp) {
            // The device is stored first so that setReadingField reads sensors from the device
            // that sent this notification.
            mDevice = device;

            switch (type) {
                case Device.NotificationType.BUTTON_PRESSED:
                    // A press of the probe's button puts sensor 0's reading into the dialog's
                    // answer field, as long as isTemp is set. The dialog's submit then stores that
                    // text as the temperature answer.
                    setReadingField(editText, 0);
                    break;
                case Device.NotificationType.SHUTDOWN:
                    toast("Device Shutdown");
                    break;
                case Device.NotificationType.INVALID_SETTING:     toast("Device Rejected Setting");
                    break;
                case Device.NotificationType.INVALID_COMMAND:     toast("Invalid Command");
                    break;
                case Device.NotificationType.COMMUNICATION_ERROR:     toast("Communication Error");
                    break;
                // Any notification type not listed above only shows a toast.
                default:    toast("Unknown Notification Type");
            }
        }
        @Override
        public void onBatteryLevelReceived(Device device, int batteryLevel, long timestamp) {
        }
        @Override
        public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState state, long timestamp) {
        }
        @Override
        public void onDeviceDeleted(String deviceAddress, int transportType) {
        }
        @Override
        public void onDeviceUpdated(Device device, long timestamp) {
        }
        @Override
        public void onMessage(Device device, String message, long timestamp) {
        }
        @Override
        public void onNewDevice(Device device, long timestamp) {
        }
        @Override
        public void onRefreshComplete(Device device, long timestamp) {
        }
        @Override
        public void onRssiUpdated(Device device, int rssi) {
        }
        @Override
        public void onScanComplete(int code, int deviceCount) {
        }
        @Override
        public void onUnexpectedDeviceDisconnection(Device device, long timestamp) {

        }
    };
    /**
     * This second set is built on ClientCallbacksBase, so only the overridden events are handled.
     * Connection changes and updates record the device and then call setTemp.
     */
    ThermaLib.ClientCallbacks mThermalibCallbacks = new ThermaLib.ClientCallbacksBase() {
        @Override
        public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState state, long timestamp) {
            mDevice = device;
            setTemp();
        }
        @Override
        public void onDeviceUpdated(Device device, long timestamp) {
            mDevice = device;
            setTemp();
        }
        @Override
        public void onNewDevice(Device device, long timestamp) {

        }
        @Override
        public void onScanComplete(int code, int deviceCount) {

        }
    };
    /**
     * The body is empty, so the callbacks that call it only update mDevice.
     */
    public void setTemp() {

    }

    private void toast(String s)
    {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
    /**
     * The same tag is passed with both callback registrations.
     */
    private static final String TAG = "TempCatDetailView";

    /**
     * Builds the text for the sensor at index. An index at or past the device's sensor count gives
     * "Device is off.", a disabled sensor gives "Disabled" and a faulty one gives "Fault".
     * Otherwise the reading is converted to the device's current units and formatted. The text is
     * written only while isTemp is set, so a press while another answer type is open changes
     * nothing.
     */
    void setReadingField(TextView textView, int index) {
        String reading;

        // mDevice must be set before this runs; the notification callback assigns it just before
        // calling.
        if (index >= mDevice.getSensors().size())
        {
            reading = "Device is off.";
        }
        else
        {
            Sensor sensor = mDevice.getSensor(index);

            if (sensor.isEnabled() == false)
            {
                reading = "Disabled";
            }
            else if (sensor.isFault())
            {
                reading = "Fault";
            }
            else
            {
                // The raw reading is converted with inCurrentUnits of the sensor's own device
                // before it is formatted.
                reading = formatReadingValue
                        (
                                sensor.getDevice().inCurrentUnits(sensor.getReading())
                        );
            }
        }

        if (isTemp){
            textView.setText(reading);
        }
    }

    /**
     * Formats the value with one rounded decimal place: 21.46 gives "21.5" and 4 gives "4.0". The
     * default locale is used, so the decimal mark follows the device's settings. The -9999 check
     * is an exact float comparison.
     */
    public String formatReadingValue(float value) {
        if (value == -9999) // -9999 stands for a reading that is shown blank
        {
            return "-";
        }

        return String.format("%.1f", value);
    }

    /**
     * Rebuilds the shared dialog for the question at position. It hides every answer view, fills
     * in the question text, help text and edit state, shows the one input the answer type needs
     * with its stored answer, sets up the comment area, wires submit, then shows the dialog.
     * Stored answers are JSON lists of strings such as ["Yes"], read with Gson. Choice options
     * come from the question's child_options JSON.
     */
    protected void loadQuestionAnswer(int position) {
        // Cleared first so a probe press fills the field only when this call goes on to reach the
        // temperature branch.
        isTemp = false;
        // The answer and comment views are shared by every question, so the last question's text
        // is wiped before this one's values are filled in.
        editText.setText("");
        txtComment.setText("");
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        TextView txtQuestion = dialog.findViewById(R.id.txtQuestion);
        TextView txtQuestionHelp = dialog.findViewById(R.id.txtQuestionHelp);
        LinearLayout isRequired = dialog.findViewById(R.id.isRequired);
        RecyclerView rvAnswer = dialog.findViewById(R.id.rvAnswer);
        Button button = dialog.findViewById(R.id.button);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        ImageView commentAttachment = dialog.findViewById(R.id.commentAttachment);
        TextView txtNote =  dialog.findViewById(R.id.txtNote);
        TextView dropdownText =  dialog.findViewById(R.id.dropdownText);
        ImageView imageViewComment = dialog.findViewById(R.id.imageViewComment);


        // Every answer view starts hidden, and at most one branch below makes its view visible
        // again.
        rvAnswer.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        dropdownText.setVisibility(View.GONE);

        txtQuestion.setText(questions.get(position).getText());
        txtQuestionHelp.setText(questions.get(position).getHelp_text());
        txtNote.setVisibility(View.GONE);


        String data = "";

        // Non-editable questions get every input disabled and a note shown; editable ones get them
        // enabled again, since the same dialog serves every question.
        boolean editable = questions.get(position).isIs_question_editable();
        editText.setEnabled(editable);
        txtComment.setEnabled(editable);
        button.setEnabled(editable);
        imageView.setEnabled(editable);
        dropdownText.setEnabled(editable);
        commentAttachment.setEnabled(editable);
        imageViewComment.setEnabled(editable);
        if (!editable){
            txtNote.setVisibility(View.VISIBLE);
            data += data + "This response is already saved in the system and can only be changed by the Admin.";
        }

        // txtNote stays hidden for editable questions. The branch for unknown types at the end may
        // overwrite this text.
        txtNote.setText(data);

        // The answered flag picks the marker's background: true gives is_required, false gives
        // is_answer_question.
        if (questions.get(position).isAnswer()){
            isRequired.setBackgroundResource(R.drawable.is_required);
        }else {
            isRequired.setBackgroundResource(R.drawable.is_answer_question);
        }




        String answer_type = "";
        if (questions.get(position).getAnswer_type() != null) {
            answer_type = questions.get(position).getAnswer_type();
        }


        // Answer types are compared, ignoring case, against the EnumCheckListAnswer constants in
        // order. This first choice branch takes its options from child_options and compares the
        // first stored answer, ignoring case, with each option_text. The match is selected and the
        // rest are cleared. For example, stored ["pass"] with options Pass and Fail selects Pass
        // only.
        if (EnumCheckListAnswer.getInstance().simplePassFail.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            // A null child_options leaves mData empty, so the list shows no options.
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                // A stored empty list leaves each option's isSelect as it was saved in
                // child_options.
                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            // The second argument is true in each single-choice branch and false only in the
            // checkbox branch. The last argument passes the question's editable flag.
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    // Each change writes the whole option list back to child_options and rebuilds
                    // the answer from the selected options in list order. For example, only Fail
                    // selected gives ["Fail"], and nothing selected gives []. This is stored at
                    // once, not when the dialog's submit is pressed.
                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().pass_fail.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().single_line_text.equalsIgnoreCase(answer_type)) {
            editText.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                // An empty first entry counts as no answer, so the hint is shown instead.
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    editText.setText(mCuAns.get(0));
                } else {
                    editText.setText("");
                    editText.setHint("Your answer");
                }
            } else {
                editText.setText("");
                editText.setHint("Your answer");
            }
        } else if (EnumCheckListAnswer.getInstance().multi_line_text.equalsIgnoreCase(answer_type)) {
            editText.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    editText.setText(mCuAns.get(0));
                } else {
                    editText.setText("");
                    editText.setHint("Your answer");
                }
            } else {
                editText.setText("");
                editText.setHint("Your answer");
            }
        } else if (EnumCheckListAnswer.getInstance().radio.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().checkbox.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());

                if (mCuAns.size() > 0) {
                    for (int i = 0; i < mCuAns.size(); i++) {
                        for (int j = 0; j < mData.size(); j++) {
                            if (mCuAns.get(i).equalsIgnoreCase(mData.get(j).option_text)) {
                                mData.get(j).isSelect = true;
                            }
                        }
                    }
                }
            }
            // This is the only branch that creates the adapter with false as its second argument.
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, false, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().radio_yes_no.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().radio_yes_no_with_no_single.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().radio_yes_no_with_yes_single.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().radio_yes_no_with_yes_multi.equalsIgnoreCase(answer_type)) {
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            if (questions.get(position).getChild_options() != null) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());


                if (mCuAns.size() > 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (mCuAns.get(0).equalsIgnoreCase(mData.get(j).option_text)) {
                            mData.get(j).isSelect = true;
                        } else {
                            mData.get(j).isSelect = false;
                        }
                    }
                }
            }
            AdapterChildQuestionAnswer adapterCheckListQuestion = new AdapterChildQuestionAnswer(mData, true, position,questions.get(position).isIs_question_editable());
            rvAnswer.setLayoutManager(new LinearLayoutManager(ChildQuestion.this));
            rvAnswer.setAdapter(adapterCheckListQuestion);

            adapterCheckListQuestion.setOnValueChangeListener(new AdapterChildQuestionAnswer.OnValueChangeListener() {
                @Override
                public void onValueChange(int position, List<MDCheckListAnsOption> mData) {

                    questions.get(position).setChild_options(new Gson().toJson(mData));
                    List<String> selected = new ArrayList<>();

                    for (MDCheckListAnsOption dt : mData) {
                        if (dt.isSelect) {
                            selected.add(dt.option_text);
                        }
                    }
                    questions.get(position).setAnswer(new Gson().toJson(selected));

                    adapterCheckListQuestion.notifyDataSetChanged();
                }
            });
            rvAnswer.setVisibility(View.VISIBLE);
        } else if (EnumCheckListAnswer.getInstance().select.equalsIgnoreCase(answer_type)) {
            dropdownText.setVisibility(View.VISIBLE);
            List<MDCheckListAnsOption> mData = new ArrayList<>();
            // Unlike the other choice branches, this one also treats an empty child_options string
            // as having no options.
            if (questions.get(position).getChild_options() != null && !questions.get(position).getChild_options().equalsIgnoreCase("")) {
                mData = new Gson().fromJson(questions.get(position).getChild_options(), new TypeToken<ArrayList<MDCheckListAnsOption>>() {
                }.getType());
            }

            // Only the options are offered; "Select option" is the label's prompt, not a choice.
            List<String> optionTexts = new ArrayList<>();
            for (MDCheckListAnsOption dt : mData) {
                optionTexts.add(dt.option_text);
            }
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());

                // A stored [] leaves the prompt showing.
                if (mCuAns.size() > 0) {
                    dropdownText.setText(mCuAns.get(0));
                }else {
                    dropdownText.setText("Select option");
                }
            }else {
                dropdownText.setText("Select option");
            }

            // A new search dialog is built on each tap, from the option texts collected when this
            // question was loaded.
            dropdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the DropDown id carries the question position
                    SimpleSearchDialogCompat<DropDown> simpleSearchDialogCompat = new SimpleSearchDialogCompat<>(ChildQuestion.this, "Select Option",
                            "Search ", null, createOptionItems(optionTexts,position), (baseSearchDialogCompat, item, itemPosition) -> {
                        // The label is updated first and its text is then stored, so the stored
                        // answer equals the picked item's name.
                        dropdownText.setText(item.getName());
                        List<String> mCuAns = new ArrayList<>();
                        mCuAns.add(dropdownText.getText().toString());
                        // The DropDown id holds the question position as text, so parsing it back
                        // selects the same question the dialog was opened for.
                        questions.get(Integer.parseInt(item.getId())).setAnswer(new Gson().toJson(mCuAns));
                        baseSearchDialogCompat.dismiss();
                    });

                    simpleSearchDialogCompat.show();
                }
            });

        } else if (EnumCheckListAnswer.getInstance().date.equalsIgnoreCase(answer_type)) {
            button.setVisibility(View.VISIBLE);
            List<String> mAnswer = new ArrayList<>();
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    button.setText(mCuAns.get(0));
                } else {
                    button.setText("Select date");
                }
            } else {
                mAnswer.add("Select date");
                button.setText(mAnswer.get(0));
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date, not on the stored one.
                    Calendar myCalendar = Calendar.getInstance();
                    new DatePickerDialog(ChildQuestion.this, (view, year, month, dayOfMonth) -> {
                        // DatePickerDialog numbers months from 0, as Calendar does, so the month
                        // is passed through unchanged.
                        myCalendar.set(year, month, dayOfMonth);
                        // The stored answer is the text formatted by Utilities.ukDateFormatter,
                        // read back from the button label.
                        button.setText(Utilities.ukDateFormatter.format(myCalendar.getTime()));
                        List<String> answer = new ArrayList<>();
                        answer.add(button.getText().toString());
                        questions.get(position).setAnswer(new Gson().toJson(answer));
                    }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        } else if (EnumCheckListAnswer.getInstance().number.equalsIgnoreCase(answer_type)) {
            editText.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    editText.setText(mCuAns.get(0));
                } else {
                    editText.setText("");
                    editText.setHint("Number");
                }
            } else {
                editText.setText("");
                editText.setHint("Number");
            }
        } else if (EnumCheckListAnswer.getInstance().phone.equalsIgnoreCase(answer_type)) {
            editText.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    editText.setText(mCuAns.get(0));
                } else {
                    editText.setText("");
                    editText.setHint("Phone Number");
                }
            } else {
                editText.setText("");
                editText.setHint("Phone Number");
            }
        } else if (EnumCheckListAnswer.getInstance().photo.equalsIgnoreCase(answer_type)) {
            imageView.setVisibility(View.VISIBLE);
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("") && !questions.get(position).getAnswer().equalsIgnoreCase("[]")) {
                Utilities.getInstance().setImage(this, questions.get(position).getAnswer(), imageView);
            } else {
                imageView.setBackgroundResource(R.drawable.placeholder);
            }
            // Tapping the image marks this question as the target of a photo answer before the
            // picker opens.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCommentImage = false;
                    imgPosition = position;
                    imageDialog();
                }
            });
        } else if (EnumCheckListAnswer.getInstance().temperature.equalsIgnoreCase(answer_type)) {
            editText.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);

            // With no known device, this opens the TemperatureSensor MainActivity to connect one,
            // and still goes on to show the field.
            if (mThermaLib.getDeviceList().size() < 1 ){
                startActivity(new Intent(this, MainActivity.class));
                toast("No device connected please connect the device to capture temprature");
            }

            if (mThermaLib.getDeviceList() != null && mThermaLib.getDeviceList().size() > 0) {
                // Only the first device in the list is used.
                mDevice = mThermaLib.getDeviceList().get(0);

                if (!mDevice.isConnected()){
                    try {
                        // A failed connection request is printed, and the field stays usable for
                        // typing.
                        mDevice.requestConnection();
                    } catch (ThermaLibException e) {
                        e.printStackTrace();
                    }
                }
            }


            // This is set before the stored value is shown, so a later probe press replaces that
            // value in the field.
            isTemp = true;
            if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().equalsIgnoreCase("")) {
                List<String> mCuAns = new Gson().fromJson(questions.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (mCuAns.size() > 0 && !mCuAns.get(0).equalsIgnoreCase("")) {
                    editText.setText(mCuAns.get(0));
                } else {
                    editText.setText("");
                    editText.setHint("Temperature °C");
                }
            } else {
                editText.setText("");
                editText.setHint("Temperature °C");
            }
        } else {
            // Any type not matched above, including an empty one, shows this note and no input.
            txtNote.setVisibility(View.VISIBLE);
            txtNote.setText("Answer type against this question is not selected\nNext step: Please select answer type against this question from crm");
        }


        // A has_comment value of "1" shows the comment box and the attachment button, filled from
        // the question's comment and any attachment path.
        if (questions.get(position).getHas_comment().equalsIgnoreCase("1")) {
            txtComment.setVisibility(View.VISIBLE);
            commentAttachment.setVisibility(View.VISIBLE);
            if (questions.get(position).getComment() != null && !questions.get(position).getComment().equalsIgnoreCase("")) {
                txtComment.setText(questions.get(position).getComment());
            } else {
                txtComment.setText("");
                txtComment.setHint("Comment");
            }
            txtComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The thumbnail is shown only when an attachment path exists.
            if (questions.get(position).getCommentAttachment() != null && !questions.get(position).getCommentAttachment().isEmpty()) {
                imageViewComment.setVisibility(View.VISIBLE);
                Utilities.getInstance().setImage(this, questions.get(position).getCommentAttachment(), imageViewComment);
            } else {
                imageViewComment.setVisibility(View.GONE);
                imageViewComment.setBackgroundResource(R.drawable.placeholder);
            }
            // The attach button and the thumbnail both pick a comment image for this question.
            commentAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgPosition = position;
                    isCommentImage = true;
                    imageDialog();
                }
            });
            imageViewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgPosition = position;
                    isCommentImage = true;
                    imageDialog();
                }
            });
        } else {
            // txtComment was cleared at the top, so while hidden it stays empty, and submit then
            // stores an empty comment for such questions.
            txtComment.setVisibility(View.GONE);
            commentAttachment.setVisibility(View.GONE);
            imageViewComment.setVisibility(View.GONE);
        }

        // Only the types that use editText copy it into the answer here, as a one-item JSON list.
        // Choice, dropdown, date and photo answers were stored when they were picked. The comment
        // is stored next, and then the whole checklist is saved through
        // ChecklistDetail.checklistDetail.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (EnumCheckListAnswer.getInstance().single_line_text.equalsIgnoreCase(questions.get(position).getAnswer_type()) ||
                            EnumCheckListAnswer.getInstance().multi_line_text.equalsIgnoreCase(questions.get(position).getAnswer_type()) ||
                            EnumCheckListAnswer.getInstance().number.equalsIgnoreCase(questions.get(position).getAnswer_type()) ||
                            EnumCheckListAnswer.getInstance().phone.equalsIgnoreCase(questions.get(position).getAnswer_type()) ||
                            EnumCheckListAnswer.getInstance().temperature.equalsIgnoreCase(questions.get(position).getAnswer_type())) {
                        List<String> answer = new ArrayList<>();
                        answer.add(editText.getText().toString());
                        questions.get(position).setAnswer(new Gson().toJson(answer));
                    }
                    questions.get(position).setComment(txtComment.getText().toString());
                    ChecklistDetail.checklistDetail.saveChecklistData();
                } catch (Exception ex) {
                    // Exceptions from storing or saving are printed, and the dialog closes either
                    // way.
                    ex.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // Closing the dialog by any route refreshes the question list, so changed answers show in
        // their rows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapterChildQuestion.notifyDataSetChanged();
            }
        });
        // The window is sized after show to full width and the height of its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

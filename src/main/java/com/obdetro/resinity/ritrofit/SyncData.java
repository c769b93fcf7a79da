/*
 * Uploads locally changed checklists to the server and then refreshes local tables from it, as a
 * chain of asynchronous Retrofit calls. syncData shows a progress dialog and starts
 * synEnhanceChecklist. Each step's callback starts the next step only when the reply's meta status
 * is 200, in this order: header upload, per-checklist answer upload, dashboard, staff and
 * checklist types, templates, then enhanced checklists. A meta status of 400 opens the
 * subscription dialog, and any other outcome shows a toast; both end the chain and dismiss the
 * progress dialog. The static context and preferences come from getInstance and the progress
 * dialog from syncData, so both must run before any step.
 */
package com.obdetro.resinity.ritrofit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.R;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.Checklist.EnumCheckListAnswer;
import com.obdetro.resinity.model.Checklist.MDChecklistKey;
import com.obdetro.resinity.model.Checklist.MDMultipalAns;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.Checklist.MDSession;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDMeta;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MdChecklistTemplate;
import com.obdetro.resinity.utils.Helper;
import com.obdetro.resinity.utils.MyApplication;
import com.obdetro.resinity.utils.SharedPreference;
import com.obdetro.resinity.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton whose fields are shared by every step of the chain, so a second syncData call while a
 * chain is pending replaces the progress dialog and caller context that the pending callbacks read
 * through the same fields.
 */
public class SyncData {

    /**
     * Created anew by each syncData call; the steps set it to 10, 40, 60, 80 and 100 as the chain
     * advances, and the failure branches dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Application context from MyApplication, assigned once in getInstance; toasts and AppClient
     * use it, so they do not depend on the screen that started the sync.
     */
    private static Context context;
    private static SyncData syncDownload = null;
    /**
     * Context passed to syncData; the subscription dialog is built on it, since an Android Dialog
     * needs a window-bearing context rather than the application context.
     */
    Context main;
    /**
     * The subscription dialog currently shown, kept so that a new one can dismiss the previous one
     * first.
     */
    Dialog dialog;

    /**
     * Lazily creates the single instance; the static preferences and context are assigned only on
     * that first call, and later calls return the same object.
     */
    public static SyncData getInstance() {

        if (syncDownload == null) {
            syncDownload = new SyncData();
            sharedPreferences = SharedPreference.getInstance(MyApplication.getContext());
            context = MyApplication.getContext();
        }
        return syncDownload;
    }

    /**
     * Supplies the api_token sent with every request; it is static and assigned in getInstance.
     */
    private static SharedPreference sharedPreferences;


    /**
     * Entry point that builds a non-cancelable horizontal progress dialog on the caller's context
     * and then starts the chain. The try only catches errors thrown while synEnhanceChecklist runs
     * synchronously, such as the database read or building the request body. Failures inside the
     * later callbacks are handled in those callbacks.
     */
    public void syncData(Context callerContext) {
        main = callerContext;

        progressDialog = new ProgressDialog(callerContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Syncing Data");
        // A maximum of 100 makes the step values 10 to 100 read as percentages of the bar.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            synEnhanceChecklist();
        } catch (Exception e) {
            Toast.makeText(callerContext, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Builds the header upload: one JSON object per checklist with its fields, the current user's
     * site id, and any non-empty date fields converted by Utilities. Example: two checklists where
     * only the first has a creation date give an array of two objects, and only the first carries
     * creation_date. Because the catch is inside the loop, a JSONException drops just that
     * checklist from the array.
     */
    public String getJSON(List<MDEnhancedChecklist> checklists) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < checklists.size(); i++) {
            try {
                MDEnhancedChecklist mdEnhancedChecklist = checklists.get(i);
                JSONObject data = new JSONObject();
                data.put("wrid", mdEnhancedChecklist.getWrid());
                data.put("title", mdEnhancedChecklist.getTitle());
                data.put("type", mdEnhancedChecklist.getType());
                data.put("checklist", mdEnhancedChecklist.getChecklist());
                data.put("recurrence", mdEnhancedChecklist.getRecurrence());
                data.put("repeat_every", mdEnhancedChecklist.getRepeat_every());
                data.put("assigned_to", mdEnhancedChecklist.getAssigned_to());
                data.put("priority", mdEnhancedChecklist.getPriority());
                data.put("status", mdEnhancedChecklist.getStatus());
                data.put("status", mdEnhancedChecklist.getStatus());
                data.put("requested_by", mdEnhancedChecklist.getRequested_by());
                // The site id is read from the logged-in user in Helper rather than from the
                // checklist, so it is the same for every row.
                data.put("siteid", Helper.user.getSiteId());


                // Null and empty dates are left out of the object entirely rather than sent as
                // empty strings.
                if (mdEnhancedChecklist.getCreation_date() != null && !mdEnhancedChecklist.getCreation_date().isEmpty()) {
                    data.put("creation_date", Utilities.getInstance().getDateString(mdEnhancedChecklist.getCreation_date()));
                }

                if (mdEnhancedChecklist.getRecurring_ends_on() != null && !mdEnhancedChecklist.getRecurring_ends_on().isEmpty()) {
                    data.put("recurring_ends_on", Utilities.getInstance().getDateString(mdEnhancedChecklist.getRecurring_ends_on()));
                }

                if (mdEnhancedChecklist.getExpected_Start_Date() != null && !mdEnhancedChecklist.getExpected_Start_Date().isEmpty()) {
                    data.put("Expected_Start_Date", Utilities.getInstance().getDateString(mdEnhancedChecklist.getExpected_Start_Date()));
                }

                if (mdEnhancedChecklist.getReq_completion_date() != null && !mdEnhancedChecklist.getReq_completion_date().isEmpty()) {
                    data.put("req_completion_date", Utilities.getInstance().getDateString(mdEnhancedChecklist.getReq_completion_date()));
                }

                jsonArray.put(data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * First step: reads the unsynced enhanced checklists and posts all their headers in one
     * request built by getJSON. On a meta status of 200 the chain continues with syncChecklist,
     * which uploads the answers. When nothing is unsynced the chain goes straight to getDashboard,
     * so the progress bar jumps from 10 to 40.
     */
    public void synEnhanceChecklist() {
        progressDialog.setProgress(10);
        List<MDEnhancedChecklist> list = MyDatabase.getInstance().enhancedChecklistDao().getUNSyncChecklist();

        if (list.size() > 0) {
            // AppClient receives the application context before getClient builds the service;
            // every step opens its request with this same pair of calls.
            AppClient.getInstance(context);
            ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
            // The token is read from shared preferences on each request, so every step uses
            // whatever token is stored at the moment it runs.
            Call<ResponseBody> message = userApi.postEnhancedChecklist(sharedPreferences.getString("api_token"), getJSON(list));
            message.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                    // A non-successful HTTP response is handled as a failed call.
                    if (response.isSuccessful()) {
                        try {
                            // The body is read once as a string and parsed. The reply's meta
                            // object, not the HTTP code, decides the branch, so an HTTP 200 reply
                            // carrying meta status 400 opens the subscription dialog.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);
                            if (mdMeta.status == 200) {


                                // This reply only acknowledges the headers; rows are marked as
                                // synced one at a time in syncChecklist, not here.
                                syncChecklist();


                            } else if (mdMeta.status == 400) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The chain stops here, and the server's meta message is shown
                                // with a note about offline use added to it.
                                showSubscriptionExpired(mdMeta.message);

                            } else {
                                // The log line carries the meta status and message, for example
                                // "500 some text", while the user only sees the generic toast.
                                Log.e("Error Api sync check", mdMeta.status + " " + mdMeta.message);
                                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, a missing meta key, and exceptions thrown by
                            // syncChecklist while it builds its request all land in this catch.
                            e.printStackTrace();
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                    // Network errors reported by Retrofit arrive here as well; the chain ends with
                    // a toast and the dialog closed.
                    Log.e("Error Api sync check", t.getMessage());
                    Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            getDashboard();
        }
    }

    /**
     * Decodes a local image file into a bitmap with default options. BitmapFactory returns null
     * when the file is missing or is not an image, so callers check for null and then leave the
     * attachment or answer out of the object.
     */
    private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            File file = new File(url);

            BitmapFactory.Options options = new BitmapFactory.Options();
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(),
                    options);


        } catch (Exception e) {
            // unreadable file: no bitmap
        }
        return bm;
    }

    /**
     * Builds the answer upload for one checklist: one JSON object per top-level question of every
     * section, followed by one for each child question under each option. Example: sections with 3
     * and 1 questions, where one option holds 2 child questions, give 4 + 2 = 6 objects. Without a
     * checklist object or its id the array stays empty. Any exception ends the building, and the
     * objects added before it are returned.
     */
    public String getChecklistJSon(MDEnhancedChecklist mdEnhancedChecklist) {
        JSONArray array = new JSONArray();
        try {
            // Both the checklist object and its id must be present; otherwise the result is an
            // empty JSON array.
            if (mdEnhancedChecklist.getChecklistObject() != null && mdEnhancedChecklist.getChecklistObject().getId() != null) {
                List<MDSession> list = mdEnhancedChecklist.getChecklistObject().getSections();

                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getQuestions().size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        // relid ties each answer to the checklist's wrid, the same id that getJSON
                        // sends in the header upload.
                        jsonObject.put("relid", mdEnhancedChecklist.getWrid());
                        jsonObject.put("module", "Enhanced Checklists");
                        jsonObject.put("question_id", list.get(i).getQuestions().get(j).getId());
                        jsonObject.put("section_id", list.get(i).getQuestions().get(j).getSection_id());
                        jsonObject.put("comment", list.get(i).getQuestions().get(j).getComment());

                        // A local path is read and sent as base64 from Helper.convertBase64. A
                        // value containing http is taken as already hosted and sent unchanged. If
                        // the local file does not decode, comment_attachment is left out.
                        String imagePath = list.get(i).getQuestions().get(j).getCommentAttachment();
                        if (imagePath != null && imagePath != "" && !imagePath.contains("http")) {
                            Bitmap image = getImageBitmap(imagePath);
                            if (image != null) {
                                String resultimage = Helper.convertBase64(image);
                                jsonObject.put("comment_attachment", resultimage);
                            }
                        } else {
                            jsonObject.put("comment_attachment", imagePath);
                        }
                        jsonObject.put("answer_type", list.get(i).getQuestions().get(j).getAnswer_type());
                        // agreed_by and agree_terms are written on every question object, not once
                        // per checklist.
                        jsonObject.put("agreed_by", Helper.user.getId());
                        jsonObject.put("agree_terms", mdEnhancedChecklist.getChecklistObject().getAgree_terms());
                        // agreed_on is added only when agree_terms is "1" and the agreement time
                        // is non-empty. With agree_terms "0" the key is absent even if a time is
                        // stored.
                        if (mdEnhancedChecklist.getChecklistObject().getAgreeDateTime() != null && !mdEnhancedChecklist.getChecklistObject().getAgreeDateTime().equalsIgnoreCase("") && "1".equalsIgnoreCase(mdEnhancedChecklist.getChecklistObject().getAgree_terms())) {
                            jsonObject.put("agreed_on", mdEnhancedChecklist.getChecklistObject().getAgreeDateTime());
                        }
                        String answerType = list.get(i).getQuestions().get(j).getAnswer_type();

                        // Photo and signature answers hold image references and get the same path
                        // handling as the attachment: local files become base64, and http values
                        // go as they are.
                        if (EnumCheckListAnswer.getInstance().photo.equalsIgnoreCase(answerType) ||
                                EnumCheckListAnswer.getInstance().signature.equalsIgnoreCase(answerType)) {
                            String answer = list.get(i).getQuestions().get(j).getAnswer();
                            if (answer != "") {
                                if (answer != null && answer != "" && !answer.contains("http")) {
                                    Bitmap image = getImageBitmap(answer);
                                    if (image != null) {
                                        String resultimage = Helper.convertBase64(image);
                                        jsonObject.put("answer", resultimage);
                                    }
                                } else {
                                    jsonObject.put("answer", answer);
                                }
                            }
                        } else if (EnumCheckListAnswer.getInstance().multiple_answers.equalsIgnoreCase(answerType)) {
                            // For multiple-answer questions, only sub-answers flagged is_update
                            // "1" are sent, flattened across all keys, and answer itself is sent
                            // empty. Example: two keys holding 3 and 2 sub-answers, with one
                            // flagged in each, give a multiple_answers array of 2.
                            JSONArray jsonArray = new JSONArray();
                            if (list.get(i).getQuestions().get(j).getMultiple_answers() != null) {
                                for (MDChecklistKey key :
                                        list.get(i).getQuestions().get(j).getMultiple_answers()) {
                                    for (MDMultipalAns ans :
                                            key.getKey()) {
                                        if ("1".equalsIgnoreCase(ans.getIs_update())) {
                                            JSONObject answerObject = new JSONObject();
                                            answerObject.put("multiple_question_id", ans.getMultiple_question_id());
                                            answerObject.put("question_id", ans.getQuestion_id());
                                            answerObject.put("section_id", ans.getSection_id());
                                            answerObject.put("answer", ans.getAnswer());
                                            answerObject.put("comment", ans.getComment());
                                            jsonArray.put(answerObject);
                                        }
                                    }
                                }
                            }
                            // The array is put even when it is empty or the question has no
                            // multiple answers, so the key is always present for this answer type.
                            jsonObject.put("multiple_answers", jsonArray);
                            jsonObject.put("answer", "");
                        } else {
                            jsonObject.put("answer", list.get(i).getQuestions().get(j).getAnswer());
                        }
                        array.put(jsonObject);
                    }
                }


                // A second pass over the same sections for child questions. It handles photo and
                // signature like the first pass but has no multiple-answer branch, so a child
                // question of that type sends its plain answer.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getQuestions().size(); j++) {
                        // A question without options, or an option without child questions, adds none.
                        for (int k = 0; list.get(i).getQuestions().get(j).getOptions() != null && k < list.get(i).getQuestions().get(j).getOptions().size(); k++) {
                            for (int l = 0; list.get(i).getQuestions().get(j).getOptions().get(k).getChild_questions() != null && l < list.get(i).getQuestions().get(j).getOptions().get(k).getChild_questions().size(); l++) {

                                // Only one level is visited: options of a child question are not
                                // walked for further children.
                                MDQuestion question = list.get(i).getQuestions().get(j).getOptions().get(k).getChild_questions().get(l);

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("relid", mdEnhancedChecklist.getWrid());
                                jsonObject.put("module", "Enhanced Checklists");
                                jsonObject.put("question_id", question.getId());
                                jsonObject.put("section_id", question.getSection_id());
                                jsonObject.put("comment", question.getComment());

                                String imagePath = question.getCommentAttachment();
                                if (imagePath != null && imagePath != "" && !imagePath.contains("http")) {
                                    Bitmap image = getImageBitmap(imagePath);
                                    if (image != null) {
                                        String resultimage = Helper.convertBase64(image);
                                        jsonObject.put("comment_attachment", resultimage);
                                    }
                                } else {
                                    jsonObject.put("comment_attachment", imagePath);
                                }
                                jsonObject.put("answer_type", question.getAnswer_type());
                                jsonObject.put("agreed_by", Helper.user.getId());
                                jsonObject.put("agree_terms", mdEnhancedChecklist.getChecklistObject().getAgree_terms());
                                if (mdEnhancedChecklist.getChecklistObject().getAgreeDateTime() != null && !mdEnhancedChecklist.getChecklistObject().getAgreeDateTime().equalsIgnoreCase("") && "1".equalsIgnoreCase(mdEnhancedChecklist.getChecklistObject().getAgree_terms())) {
                                    jsonObject.put("agreed_on", mdEnhancedChecklist.getChecklistObject().getAgreeDateTime());
                                }
                                String answerType = question.getAnswer_type();

                                if (EnumCheckListAnswer.getInstance().photo.equalsIgnoreCase(answerType) ||
                                        EnumCheckListAnswer.getInstance().signature.equalsIgnoreCase(answerType)) {
                                    String answer = question.getAnswer();
                                    if (answer != "") {
                                        if (answer != null && answer != "" && !answer.contains("http")) {
                                            Bitmap image = getImageBitmap(answer);
                                            if (image != null) {
                                                String resultimage = Helper.convertBase64(image);
                                                jsonObject.put("answer", resultimage);
                                            }
                                        } else {
                                            jsonObject.put("answer", answer);
                                        }
                                    }

                                } else {
                                    jsonObject.put("answer", question.getAnswer());
                                }
                                array.put(jsonObject);

                            }
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Uploads the answers of one unsynced checklist per call and calls itself from the success
     * callback. Checklists therefore go up one request at a time until none with answers is left,
     * and then getDashboard runs. The list is reloaded from the database on each call. Example:
     * with three unsynced rows where the first has no checklist object, that row is saved as
     * synced, the second is posted, and after its 200 the method runs again on a fresh list.
     */
    void syncChecklist() {
        List<MDEnhancedChecklist> checklist = MyDatabase.getInstance().enhancedChecklistDao().getUNSyncChecklist();
        // A row without a checklist object has no answers: its header went with
        // synEnhanceChecklist, so it is marked synced and the next row is taken.
        while (checklist.size() > 0 && checklist.get(0).getChecklistObject() == null) {
            checklist.get(0).setIsUpdated("0");
            MyDatabase.getInstance().enhancedChecklistDao().update(checklist.remove(0));
        }

        // Only the first unsynced checklist is uploaded per call; once none is left, the chain
        // moves on to the dashboard.
        if (checklist.size() > 0 && checklist.get(0).getChecklistObject() != null) {
            AppClient.getInstance(context);
            ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
            // The anonymous callback captures this call's list, so checklist.get(0) inside it is
            // the same row whose answers were posted.
            Call<ResponseBody> message = userApi.postChecklist(sharedPreferences.getString("api_token"), getChecklistJSon(checklist.get(0)));
            message.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            JSONObject jsonObject = new JSONObject(response.body().string());
                            MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);

                            if (mdMeta.status == 200) {

                                // Only this row is marked and saved, and only after a 200. Any
                                // other outcome leaves it unsynced for the next syncData run and
                                // ends the chain before the downloads.
                                checklist.get(0).setIsUpdated("0");

                                MyDatabase.getInstance().enhancedChecklistDao().update(checklist.get(0));

                                // continue with the next unsynced checklist
                                syncChecklist();

                            } else if (mdMeta.status == 400) {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                showSubscriptionExpired(mdMeta.message);

                            } else {
                                Log.e("Error Api sync check-1", mdMeta.status + " " + mdMeta.message);
                                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // For example, an HTTP 500 reply reaches onFailure as "HTTP 500" and ends
                        // the chain with the usual toast.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }

                }

                @Override
                public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                    Log.e("Error Api sync check-1", t.getMessage());
                    Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {

            getDashboard();

        }
    }

    /**
     * Downloads dashboard data. On a 200 the list goes to DashboardSaveData and getDropDown is
     * requested at once, so the database write and the next request run concurrently, and the
     * chain does not wait for the write.
     */
    public void getDashboard() {
        progressDialog.setProgress(40);
        AppClient.getInstance(context);
        ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> message = userApi.getDashBoard(sharedPreferences.getString("api_token"));
        message.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);

                        if (mdMeta.status == 200) {

                            JSONObject rspObject = jsonObject.getJSONObject("response");
                            Type listType = new TypeToken<List<MDDashboard>>() {
                            }.getType();
                            // A TypeToken gives Gson the full generic type, so the data array is
                            // read as a list of MDDashboard rather than of untyped maps.
                            List<MDDashboard> dashboards = new Gson().fromJson(rspObject.get("data").toString(), listType);
                            new DashboardSaveData().execute(dashboards);
                            getDropDown();
                        } else if (mdMeta.status == 400) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showSubscriptionExpired(mdMeta.message);

                        } else {
                            Log.e("Error Api dashboard", mdMeta.status + " " + mdMeta.message);
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                Log.e("Error Api dashboard", t.getMessage());
                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Reads two lists from one reply, staff and checklist types, saves each through its own
     * AsyncTask, and then moves on to the templates.
     */
    void getDropDown() {
        progressDialog.setProgress(60);
        AppClient.getInstance(context);
        ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> message = userApi.getDropDown(sharedPreferences.getString("api_token"));
        message.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);

                        if (mdMeta.status == 200) {

                            JSONObject rspObject = jsonObject.getJSONObject("response");
                            Type staff_list_type = new TypeToken<List<MDStaff>>() {
                            }.getType();
                            // A missing staff or checklist_types key throws here and goes to the
                            // catch. If staff parses but the types fail, the staff list has
                            // already been queued for saving, while the types are not saved and
                            // the chain stops.
                            List<MDStaff> staff_list = new Gson().fromJson(rspObject.get("staff").toString(), staff_list_type);
                            new StaffSaveData().execute(staff_list);

                            Type type_list_type = new TypeToken<List<MDChecklistType>>() {
                            }.getType();
                            List<MDChecklistType> type_list = new Gson().fromJson(rspObject.get("checklist_types").toString(), type_list_type);
                            new ChecklistTypeSaveData().execute(type_list);
                            getChecklistTemplates();
                        } else if (mdMeta.status == 400) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showSubscriptionExpired(mdMeta.message);

                        } else {
                            Log.e("Error Api dropdown", mdMeta.status + " " + mdMeta.message);
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                Log.e("Error Api dropdown", t.getMessage());
                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Downloads the checklist templates, saves them in the background, and requests the enhanced
     * checklists, the last step of the chain.
     */
    public void getChecklistTemplates() {
        progressDialog.setProgress(80);
        AppClient.getInstance(context);
        ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> message = userApi.getChecklistTemplate(sharedPreferences.getString("api_token"));
        message.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);

                        if (mdMeta.status == 200) {

                            JSONObject rspObject = jsonObject.getJSONObject("response");
                            Type listType = new TypeToken<List<MdChecklistTemplate>>() {
                            }.getType();
                            List<MdChecklistTemplate> mdChecklistTemplates = new Gson().fromJson(rspObject.get("data").toString(), listType);
                            new ChecklistTemplateSaveData().execute(mdChecklistTemplates);
                            getEnhancedChecklist();

                        } else if (mdMeta.status == 400) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showSubscriptionExpired(mdMeta.message);

                        } else {
                            Log.e("Error Api template", mdMeta.status + " " + mdMeta.message);
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                Log.e("Error Api template", t.getMessage());
                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Last step: replaces the local enhanced checklists with the server's list. In the chain it
     * runs only after the upload steps returned 200 and syncChecklist found no unsynced row with
     * answers left, so the table is cleared only after those rows were sent.
     */
    public void getEnhancedChecklist() {
        AppClient.getInstance(context);
        ApiInterface userApi = AppClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> message = userApi.getEnhancedChecklist(sharedPreferences.getString("api_token"));
        message.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nonnull Call<ResponseBody> call, @Nonnull Response<ResponseBody> response) {
                // The progress dialog is closed on every reply that reaches onResponse, before the
                // body is read. The dismiss calls in the branches below then find it already
                // hidden.
                progressDialog.setProgress(100);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        MDMeta mdMeta = new Gson().fromJson(jsonObject.get("meta").toString(), MDMeta.class);

                        if (mdMeta.status == 200) {

                            JSONObject rspObject = jsonObject.getJSONObject("response");
                            Type listType = new TypeToken<List<MDEnhancedChecklist>>() {
                            }.getType();
                            List<MDEnhancedChecklist> checklists = new Gson().fromJson(rspObject.get("data").toString(), listType);

                            // The list is written in the background, and nothing after this step
                            // waits for the write to finish.
                            new ChecklistEnhancedSaveData().execute(checklists);

                        } else if (mdMeta.status == 400) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showSubscriptionExpired(mdMeta.message);

                        } else {
                            Log.e("Error Api template", mdMeta.status + " " + mdMeta.message);
                            Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(@Nonnull Call<ResponseBody> call, @Nonnull Throwable t) {
                Log.e("Error Api template", t.getMessage());
                Toast.makeText(context, "Your data haven't synced properly, please check your internet connection, try again", Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Replaces all local enhanced checklists with the first list passed to execute. Both branches
     * call deleteAll, so a download with zero checklists leaves none stored. Example: with 5 rows
     * stored and 3 downloaded, the table ends with those 3.
     */
    public class ChecklistEnhancedSaveData extends AsyncTask<List<MDEnhancedChecklist>, Void,
            Void> {

        @Override
        protected Void doInBackground(List<MDEnhancedChecklist>... checklists) {
            if (checklists != null && checklists.length > 0 && checklists[0].size() > 0) {
                MyDatabase.getInstance().enhancedChecklistDao().deleteAll();
                MyDatabase.getInstance().enhancedChecklistDao().insert(checklists[0]);
            } else {
                MyDatabase.getInstance().enhancedChecklistDao().deleteAll();
            }
            return null;
        }

    }

    /**
     * Shows the server's message, with a note about offline use, in a dialog built from
     * dialog_subscription_expire on the caller's context. Any earlier dialog of this kind is
     * dismissed first, so only one is open. Exceptions are printed and not rethrown, so a caller
     * context that cannot show a window simply gets no dialog.
     */
    void showSubscriptionExpired(String message) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
            dialog = new Dialog(main, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.dialog_subscription_expire);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            Button btn_ok = dialog.findViewById(R.id.btn_ok);

            message = message + "\n" + "\n" + "Note: You can still use our app in offline mode, but you don't have latest data";

            txtMessage.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            // The window is widened to the full parent width after show; the dialog closes through
            // OK or a touch outside it.
            Objects.requireNonNull(dialog.getWindow()).setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all templates with the first list passed to execute; an empty list only clears the
     * table.
     */
    public class ChecklistTemplateSaveData extends AsyncTask<List<MdChecklistTemplate>, Void,
            Void> {
        @Override
        protected Void doInBackground(List<MdChecklistTemplate>... checklistTemplates) {
            if (checklistTemplates != null && checklistTemplates.length > 0 &&
                    checklistTemplates[0].size() > 0) {
                MyDatabase.getInstance().checklistTemplateDaos().deleteAll();
                MyDatabase.getInstance().checklistTemplateDaos().insert(checklistTemplates[0]);
            } else {
                MyDatabase.getInstance().checklistTemplateDaos().deleteAll();
            }
            return null;
        }
    }


    /**
     * Replaces all checklist types with the first list passed to execute; an empty list only
     * clears the table.
     */
    public class ChecklistTypeSaveData extends AsyncTask<List<MDChecklistType>, Void,
            Void> {
        @Override
        protected Void doInBackground(List<MDChecklistType>... checklistTypes) {
            if (checklistTypes != null && checklistTypes.length > 0 && checklistTypes[0].size() > 0) {
                MyDatabase.getInstance().checklistTypes().deleteAll();
                MyDatabase.getInstance().checklistTypes().insert(checklistTypes[0]);
            } else {
                MyDatabase.getInstance().checklistTypes().deleteAll();
            }
            return null;
        }
    }


    /**
     * Replaces all staff rows with the first list passed to execute; an empty list only clears the
     * table.
     */
    public class StaffSaveData extends AsyncTask<List<MDStaff>, Void, Void> {
        @Override
        protected Void doInBackground(List<MDStaff>... mdStaffs) {
            if (mdStaffs != null && mdStaffs.length > 0 && mdStaffs[0].size() > 0) {
                MyDatabase.getInstance().staffDao().deleteAll();
                MyDatabase.getInstance().staffDao().insert(mdStaffs[0]);
            } else {
                MyDatabase.getInstance().staffDao().deleteAll();
            }
            return null;
        }
    }


    /**
     * Replaces all dashboard rows with the first list passed to execute; an empty list only clears
     * the table.
     */
    public class DashboardSaveData extends AsyncTask<List<MDDashboard>, Void, Void> {
        @Override
        protected Void doInBackground(List<MDDashboard>... mdDashboards) {
            if (mdDashboards != null && mdDashboards.length > 0 && mdDashboards[0].size() > 0) {
                MyDatabase.getInstance().dashboardDao().deleteAll();
                MyDatabase.getInstance().dashboardDao().insert(mdDashboards[0]);
            } else {
                MyDatabase.getInstance().dashboardDao().deleteAll();
            }
            return null;
        }
    }
}

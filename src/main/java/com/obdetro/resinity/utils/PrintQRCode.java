/*
 * Turns a string into a QR-code bitmap with ZXing and prints it as a label through LWPrint, using
 * printer details and print settings stored as JSON in SharedPreferences. enableBluetooth must run
 * first, because it builds the LWPrint instance, its callback, both dialogs, the default settings
 * and the single "Image" form. printQRCode then reloads the stored configuration, fetches printer
 * status off the main thread, and on a clear status resets the job index and starts performPrint.
 * performPrint runs doPrint in the background with a SampleDataProvider that supplies form assets
 * and the bitmap, while a timer polls progress each second. PrintCallback moves to the next job on
 * completion or shows abort and suspend alerts, and it shares _jobNumber, _lwStatus, timer and
 * progressDialog with the print path.
 */
package com.obdetro.resinity.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obdetro.resinity.demo.ContentsData;
import com.obdetro.resinity.demo.LWPrintContentsXmlParser;
import com.obdetro.resinity.demo.LWPrintSampleUtil;
import com.obdetro.resinity.demo.PrinterStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrintQRCode {
    Activity activity;
    /**
     * Text encoded into the QR code for the current print; printQRCode replaces it on every call.
     */
    private String print = "";
    private final String TAG;
    /**
     * Index into _formNames of the form being printed. TakePrint resets it to 0 and each completed
     * print phase increments it, so with the single "Image" form one call prints one label.
     */
    private int _jobNumber = 0;
    /**
     * Appended to a form name to find its asset, so job 0 opens "Sample/Image.plist".
     */
    private final String SUFFIX = ".plist";

    private LWPrint lwprint;
    private Context context;
    /**
     * Created with the instance, so posted work runs on the looper of the thread that first
     * constructs it; the dialogs touched in those runnables need that to be the UI thread.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * Progress poller for the running job; performPrint replaces it, and completion or abort
     * cancels it.
     */
    private Timer timer;
    private ProgressDialog waitDialog;

    /**
     * Form base names printed in order, one job each; enableBluetooth rebuilds it holding only
     * "Image".
     */
    private ArrayList<String> _formNames = null;

    /**
     * Reloaded from SharedPreferences on every enableBluetooth and printQRCode call; an empty
     * store gives an empty map, not null.
     */
    private Map<String, String> _printerInfo = null;
    private Map<String, Object> _printSettings = null;

    private static PrintQRCode printQRCode;

    public PrintQRCode() {
        TAG = this.getClass().getSimpleName();
    }

    /**
     * Lazily creates the shared instance; synchronized so two first callers get the same object.
     */
    public static synchronized PrintQRCode getInstance() {
        if (printQRCode == null) {
            printQRCode = new PrintQRCode();
        }
        return printQRCode;
    }

    /**
     * Replaces both maps from storage, discarding any values held in memory.
     */
    private void printerConfiguration(Context context) {
        _printerInfo = loadPrintInfo(context);
        _printSettings = loadMapPrintSet(context);
    }

    /**
     * Reads the JSON object under "My_mapPrintinfo", defaulting to "{}". Each value is cast to
     * String, so a non-string value throws and the caught exception leaves only the entries read
     * before it; {"a":"1"} gives {a=1}.
     */
    private Map<String, String> loadPrintInfo(Context context) {
        Map<String, String> mapPrintinfo = new HashMap<>();
        SharedPreferences prefs = context.getSharedPreferences("Printinfo", Context.MODE_PRIVATE);

        if (prefs != null) {
            try {
                String defaultJson = new JSONObject().toString();
                String json = prefs.getString("My_mapPrintinfo", defaultJson);
                JSONObject saved = new JSONObject(json);
                Iterator<String> keys = saved.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = (String) saved.get(key);
                    mapPrintinfo.put(key, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("settingsInfo", mapPrintinfo.toString());
        return mapPrintinfo;
    }

    /**
     * Like loadPrintInfo, but values keep their JSON types (Integer, Boolean and so on), and
     * performPrint passes them to doPrint unchanged. Malformed JSON leaves the map empty, which
     * makes enableBluetooth install defaults.
     */
    private Map<String, Object> loadMapPrintSet(Context context) {
        Map<String, Object> mapPrintSetting = new HashMap<>();
        SharedPreferences prefs = context.getSharedPreferences("PrintSetting", Context.MODE_PRIVATE);
        if (prefs != null) {
            try {
                String defaultJson = new JSONObject().toString();
                String json = prefs.getString("My_mapPrintSetting", defaultJson);
                JSONObject saved = new JSONObject(json);
                Iterator<String> keys = saved.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object val = saved.get(key);
                    mapPrintSetting.put(key, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("settings", mapPrintSetting.toString());
        return mapPrintSetting;
    }

    /**
     * Sets up everything printQRCode relies on, so it must be called before it. If Bluetooth is
     * off, it starts the system enable request and returns without waiting for the result.
     */
    public void enableBluetooth(Context context) {
        this.context = context;
        printerConfiguration(context);

        _formNames = new ArrayList<String>();
        lwprint = new LWPrint(context);
        lwprint.setCallback(new PrintCallback());
        // Cleared so createProgressDialogForPrinting builds a new dialog bound to the context just
        // passed in.
        progressDialog = null;
        createProgressDialogForPrinting();

        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage("Now processing...");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);

        // Defaults are written only when nothing was stored, so saved settings survive later
        // calls.
        if (_printSettings == null || _printSettings.size() == 0) {
            setPrintSettingsValues();
        }
        _formNames.add("Image");

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Toast.makeText(context, "Bluetooth is not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!adapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception from the adapter calls is logged and setup continues as already done.
            Log.w(TAG, "", e);
        }
    }

    /**
     * Needs enableBluetooth to have created waitDialog and lwprint. With no stored printer info it
     * stops at a toast. Otherwise the status check runs in an AsyncTask, and the result decides
     * between printing and finishing the activity.
     */
    public void printQRCode(Context context, String print, Activity activity) {
        this.print = print;
        this.context = context;
        this.activity = activity;
        printerConfiguration(context);

        if (_printerInfo == null || _printerInfo.size() == 0) {
            Toast.makeText(context, "Device is not selected for Print", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays up until onPostExecute or a print callback dismisses it.
        waitDialog.show();
        new AsyncTask<Object, Object, PrinterStatus>() {
            @Override
            protected PrinterStatus doInBackground(Object... params) {
                lwprint.setPrinterInformation(_printerInfo);
                // Cached for performPrint, which fetches status itself only when this is still
                // null.
                _lwStatus = lwprint.fetchPrinterStatus();
                PrinterStatus status = new PrinterStatus();
                status.setDeviceError(lwprint.getDeviceErrorFromStatus(_lwStatus));
                status.setTapeWidth(lwprint.getTapeWidthFromStatus(_lwStatus));
                return status;
            }

            @Override
            protected void onPostExecute(PrinterStatus status) {
                waitDialog.dismiss();
                // Printing goes ahead only for device error 0 and a non-zero tape width; either
                // check failing finishes the calling activity.
                if (status.getDeviceError() == 0 && status.getTapeWidth() != 0) {
                    TakePrint();
                } else {
                    Toast.makeText(context, "Print device is not available", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }.execute();
    }

    /**
     * Repeats the guards because the stored info may change between the status check and this
     * call. It restarts at job 0 so every form is printed from the first.
     */
    private void TakePrint() {
        if (_printerInfo == null || _printerInfo.size() == 0) {
            Toast.makeText(context, "Device is not selected for Print", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        if (_formNames == null) {
            Toast.makeText(context, "Form data is not selected.", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        _jobNumber = 0;
        performPrint();
    }

    /**
     * Returns quietly when there are no forms, the index has passed the last form, or printer info
     * is missing. The completion callback relies on the second check to stop after the final job.
     */
    private void performPrint() {
        if (_formNames == null) {
            return;
        }

        if (_formNames.size() <= _jobNumber) {
            return;
        }

        if (_printerInfo == null || _printerInfo.size() == 0) {
            return;
        }

        Message msg = new Message();
        msg.obj = "";
        handler.postDelayed(() -> {
        }, 1);
        // Shown through the handler so it runs after any dialog recreation already queued there.
        handler.post(() -> progressDialog.show());

        // Every step touching the printer runs off the main thread, and doPrint then reports back
        // through PrintCallback.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                lwprint.setPrinterInformation(_printerInfo);
                if (_lwStatus == null) {
                    _lwStatus = lwprint.fetchPrinterStatus();
                }

                if (_printSettings == null || _printSettings.isEmpty()) {
                    setPrintSettingsValues();
                }
                int tapeWidth = lwprint.getTapeWidthFromStatus(_lwStatus);

                // generate can yield null (null text or an encoding failure), and the provider
                // then hands out a null bitmap.
                SampleDataProvider dataProvider = new SampleDataProvider(generate(print));
                dataProvider.setFormName(_formNames.get(_jobNumber) + SUFFIX);
                Map<String, Object> printparams = new HashMap<>();
                // requireNonNull throws inside the background task if a stored settings map lacks
                // any of these five keys; setPrintSettingsValues supplies all of them.
                printparams.put("ParameterKeyCopies", Objects.requireNonNull(_printSettings.get("ParameterKeyCopies")));
                printparams.put("ParameterKeyTapeCut", Objects.requireNonNull(_printSettings.get("ParameterKeyTapeCut")));
                printparams.put("ParameterKeyHalfCut", Objects.requireNonNull(_printSettings.get("ParameterKeyHalfCut")));
                printparams.put("ParameterKeyPrintSpeed", Objects.requireNonNull(_printSettings.get("ParameterKeyPrintSpeed")));
                printparams.put("ParameterKeyDensity", Objects.requireNonNull(_printSettings.get("ParameterKeyDensity")));
                // Tape width comes from the printer status, not from stored settings, so it
                // matches the loaded tape.
                printparams.put("ParameterKeyTapeWidth", tapeWidth);
                lwprint.doPrint(dataProvider, printparams);
                return null;
            }
        }.execute();

        // Cancels an earlier poller so only one timer updates the dialog.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    float rate = lwprint.getProgressOfPrint();
                    if (progressDialog != null) {
                        progressDialog.setProgress((int) (rate * 100.0f));
                    }
                });
            }
        };
        // The first poll comes after 1 s, then one every 1 s. A rate of 0.42 sets progress 42 out
        // of the dialog's maximum of 100.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Queues creation of a new dialog after a callback has dismissed and cleared the old one, so
     * the next job or resume has one to show.
     */
    private void runProgressDialogForPrinting() {
        handler.post(() -> createProgressDialogForPrinting());
    }

    /**
     * Builds a dialog only when none exists. Its Cancel button resets and cancels it, which fires
     * the cancel listener and so doCancel, stopping the job in LWPrint.
     */
    private void createProgressDialogForPrinting() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Now printing QRCode...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.incrementProgressBy(0);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
                Log.d(TAG, "Cancel onClick()");
                progressDialog.setProgress(0);
                dialogInterface.cancel();
            });

            progressDialog.setOnCancelListener(dialogInterface -> {
                Log.d(TAG, "Cancel onCancel()");
                doCancel();
            });
        }
    }

    /**
     * Status map from the last fetch; written by printQRCode's task and read by performPrint.
     */
    private Map<String, Integer> _lwStatus = null;

    private void doCancel() {
        lwprint.cancelPrint();
    }

    /**
     * Posted to the handler so it shows after the queued dialog work; touching outside does not
     * close it, and OK cancels the job in LWPrint.
     */
    private void alertAbortOperation(String title, String body) {
        handler.postDelayed(() -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(body);
            dialogBuilder.setPositiveButton("OK", (dialogInterface, i) -> lwprint.cancelPrint());
            AlertDialog alert = dialogBuilder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }, 1);
    }

    /**
     * OK re-shows the progress dialog and resumes the suspended job; Cancel cancels it.
     */
    private void alertSuspendPrintOperation(String body) {
        handler.postDelayed(() -> {
            AlertDialog.Builder dialogSuspendBuilder = new AlertDialog.Builder(context);
            dialogSuspendBuilder.setTitle("Print Error! re-print ?");
            dialogSuspendBuilder.setMessage(body);
            dialogSuspendBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
                // onSuspendPrintOperation queues the dialog's recreation with a plain post before
                // this 1 ms delayed post, so the dialog normally exists again by the time OK is
                // pressed.
                if (progressDialog != null) {
                    progressDialog.show();
                }
                lwprint.resumeOfPrint();
            });
            dialogSuspendBuilder.setNegativeButton("Cancel", (dialogInterface, i) -> lwprint.cancelPrint());
            AlertDialog alert = dialogSuspendBuilder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }, 1);
    }

    /**
     * Receives LWPrint's phase and error events and drives the dialogs, the timer and the move to
     * the next job.
     */
    class PrintCallback implements LWPrintCallback {
        @Override
        public void onChangePrintOperationPhase(LWPrint lwPrint, int phase) {
            waitDialog.dismiss();
            String phaseMessage = "";
            switch (phase) {
                case 1:
                    phaseMessage = "PrintingPhasePrepare";
                    break;
                case 2:
                    phaseMessage = "PrintingPhaseProcessing";
                    break;
                case 3:
                    phaseMessage = "PrintingPhaseWaitingForPrint";
                    break;
                case 4:
                    phaseMessage = "PrintingPhaseComplete";
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // Queued before performPrint posts its show, so the handler creates the dialog
                    // first and the show finds it.
                    runProgressDialogForPrinting();

                    ++_jobNumber;
                    performPrint();
                    break;
                default:
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    runProgressDialogForPrinting();
            }
            Message msg = new Message();
            msg.obj = phaseMessage;
        }

        @Override
        public void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase) {
            Log.d(TAG, "onChangeTapeFeedOperationPhase: phase=" + phase);
            String phaseMessage = "";
            switch (phase) {
                case 1:
                    phaseMessage = "PrintingPhasePrepare";
                    break;
                case 2:
                    phaseMessage = "PrintingPhaseProcessing";
                    break;
                case 3:
                    phaseMessage = "PrintingPhaseWaitingForPrint";
                    break;
                case 4:
                    phaseMessage = "PrintingPhaseComplete";
                    waitDialog.dismiss();
                    break;
                default:
                    waitDialog.dismiss();
            }
            Message msg = new Message();
            msg.obj = phaseMessage;
        }

        @Override
        public void onAbortPrintOperation(LWPrint lwPrint, int error, int status) {
            Log.d(TAG, "onAbortPrintOperation: errorStatus=" + error + ", deviceStatus=" + status);
            waitDialog.dismiss();

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressDialog = null;
            }

            runProgressDialogForPrinting();

            String logMessage = "Error Status : " + error + "\nDevice Status : " + Integer.toHexString(status);
            Message msg = new Message();
            msg.obj = logMessage;
            alertAbortOperation("Print Error!", "Print device is not available");
        }

        @Override
        public void onSuspendPrintOperation(LWPrint lwPrint, int error, int status) {
            Log.d(TAG, "onSuspendPrintOperation: errorStatus=" + error + ", deviceStatus=" + status);
            waitDialog.dismiss();

            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressDialog = null;
            }

            runProgressDialogForPrinting();

            String logMessage = "Error Status : " + error + "\nDevice Status : " + Integer.toHexString(status);
            Message msg = new Message();
            msg.obj = logMessage;
            alertSuspendPrintOperation(logMessage);
        }

        @Override
        public void onAbortTapeFeedOperation(LWPrint lwPrint, int error, int status) {
            Log.d(TAG, "onAbortTapeFeedOperation: errorStatus=" + error + ", deviceStatus=" + status);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            waitDialog.dismiss();

            String logMessage = "Error Status : " + error + "\nDevice Status : " + Integer.toHexString(status);
            Message msg = new Message();
            msg.obj = logMessage;
            alertAbortOperation("Tape Feed Error!", logMessage);
        }
    }

    /**
     * Supplies one doPrint with its form and page data. Pages come from the contents file parsed
     * in startOfPrint, and every bitmap request gets the same QR image.
     */
    private class SampleDataProvider implements LWPrintDataProvider {
        private static final String DATA_DIR = "Sample";
        private static final String KEY_PREFFIX = "_CONTENTS";
        InputStream _formDataInputStream;
        List<ContentsData> _contentsData = null;
        private String formName;
        private Bitmap bitmap;

        SampleDataProvider(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        void setFormName(String formName) {
            this.formName = formName;
        }

        @Override
        public void startOfPrint() {
            AssetManager assetManager = context.getResources().getAssets();
            // The contents file name is built from the form name's prefix and suffix, from
            // LWPrintSampleUtil, with "_CONTENTS" placed between them.
            String contentsName = LWPrintSampleUtil.getPreffix(formName) + KEY_PREFFIX + '.' + LWPrintSampleUtil.getSuffix(formName);
            String filename = DATA_DIR + '/' + contentsName;

            InputStream input = null;
            LWPrintContentsXmlParser parser = new LWPrintContentsXmlParser();
            try {
                input = assetManager.open(filename);
                // A missing or unparsable file leaves _contentsData null, and getNumberOfPages
                // then reports 0.
                _contentsData = parser.parse(input, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void startPage() {
        }

        @Override
        public int getNumberOfPages() {
            // Page count equals the number of parsed content entries.
            if (_contentsData == null) {
                return 0;
            }
            return _contentsData.size();
        }

        @Override
        public InputStream getFormDataForPage(int pageNumber) {
            // Closes the previous page's stream before opening the next; every page reopens the
            // same form asset.
            if (_formDataInputStream != null) {
                try {
                    _formDataInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            AssetManager assetManager = context.getResources().getAssets();
            String filename = DATA_DIR + '/' + formName;

            try {
                _formDataInputStream = assetManager.open(filename);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return _formDataInputStream;
        }

        @Override
        public String getStringContentData(String key, int pageNumber) {
            if (_contentsData != null) {
                // Page numbers are 1-based, so page 1 reads entry 0.
                ContentsData data = _contentsData.get(pageNumber - 1);
                return data.get(key);
            }
            return null;
        }

        @Override
        public Bitmap getBitmapContentData(String key, int pageNumber) {
            // The key and page are ignored, so every image field on every page gets the QR bitmap.
            return bitmap;
        }

        @Override
        public void endPage() {
        }

        @Override
        public void endOfPrint() {
            // The last page's form stream is closed here.
            if (_formDataInputStream != null) {
                try {
                    _formDataInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //PRINTSETTINGS
    private void setPrintSettingsValues() {
        // Builds default settings in memory and also writes them to the "lwprintsample" store.
        // loadMapPrintSet reads "PrintSetting", so these defaults are rebuilt whenever no settings
        // are stored. It uses the context field, so that must be set first.
        _printSettings = new HashMap<>();
        _printSettings.put("ParameterKeyCopies", 1);
        _printSettings.put("ParameterKeyTapeCut", 0);
        _printSettings.put("ParameterKeyHalfCut", true);
        _printSettings.put("ParameterKeyPrintSpeed", false);
        _printSettings.put("ParameterKeyDensity", 0);

        SharedPreferences pref = context.getSharedPreferences("lwprintsample", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ParameterKeyCopies", 1);
        editor.putInt("ParameterKeyTapeCut", 0);
        editor.putBoolean("ParameterKeyHalfCut", true);
        editor.putBoolean("ParameterKeyPrintSpeed", false);
        editor.putInt("ParameterKeyDensity", 0);
        editor.apply();
    }

    /**
     * Saves the map as JSON under the key loadPrintInfo reads, in the same "Printinfo" file
     * through the application context. The removal is applied before the put, and the commit
     * leaves the new JSON as the stored value.
     */
    public void saveMapPrintInfo(Map<String, String> inputMap, Context context) {
        SharedPreferences pSharedPref = context.getApplicationContext().getSharedPreferences("Printinfo", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_mapPrintinfo").apply();
            editor.putString("My_mapPrintinfo", jsonString);
            Log.e("Inf0", jsonString);
            editor.commit();
        }
    }

    /**
     * Settings counterpart of saveMapPrintInfo; Integer and Boolean values keep their JSON types,
     * so loadMapPrintSet gets them back with the same types.
     */
    public void saveMapPrintSet(Map<String, Object> inputMap, Context context) {
        SharedPreferences pSharedPref = context.getSharedPreferences("PrintSetting", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_mapPrintSetting").apply();
            editor.putString("My_mapPrintSetting", jsonString);
            editor.commit();
        }
    }

    //QRCODE GENERATION
    private Bitmap generate(String url) {
        // Turns an encoding failure into a null bitmap instead of an exception.
        try {
            return encodeAsBitmap(url);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null text or an unsupported argument. The 300x300 size is a request, and
     * the bitmap takes its size from the returned matrix.
     */
    private Bitmap encodeAsBitmap(final String contents) throws WriterException {
        if (contents == null) {
            return null;
        }

        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);

        // Hints are set only when the text needs UTF-8; otherwise ZXing uses its default character
        // set.
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major pixels: (x, y) goes to y * width + x, so at width 300 the point (5, 2) lands
        // at index 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become black and empty ones white.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF and null otherwise; "é" (0xE9) gives
     * null, while "€" (0x20AC) gives "UTF-8".
     */
    private String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}

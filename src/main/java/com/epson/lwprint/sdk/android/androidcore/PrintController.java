/*
 * Drives print and tape-feed jobs on a label printer and answers status queries through a
 * DeviceConnection and AccessManager chosen from the printer information map.
 * setPrinterInformation, called after setCaller, builds the connection and loads command level,
 * resume support and model number. doPrint and doTapeFeed then normalize their input and do the
 * device work on an AsyncTask. executePrint checks status, takes the access lock, opens the
 * device, sends the job and page environments and banded raster data drawn by the LWPrintDraw
 * callback, and ends in done. Each status read replaces the shared _LWStatus map, and delegate
 * callbacks run in order on a single-thread executor.
 */
package com.epson.lwprint.sdk.android.androidcore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDraw;
import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintModelNumber;
import com.epson.lwprint.sdk.LWPrintProductInformation;
import com.epson.lwprint.sdk.core.command.CommandFilter;
import com.epson.lwprint.sdk.core.command.DemandOperation;
import com.epson.lwprint.sdk.core.command.DevicePhase;
import com.epson.lwprint.sdk.core.command.OperationMode;
import com.epson.lwprint.sdk.core.command.PrintCoreDeviceStatus;
import com.epson.lwprint.sdk.core.command.PrintCoreErrorStatus;
import com.epson.lwprint.sdk.core.command.PrintCoreModelNumber;
import com.epson.lwprint.sdk.core.command.PrintCoreStatus;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only one job runs at a time. doPrint and doTapeFeed return at once while _printing or _feeding
 * is set, and both flags are set on the calling thread before the AsyncTask starts, so a second
 * call made immediately afterwards is also rejected.
 */
public class PrintController {
    /**
     * Upper bound on the rows rendered and sent per band in executePrint. A page whose rotated
     * height is smaller uses its own height, so a 600-row page goes out as one 600-row band.
     */
    public static final int PRINT_CONTROLLER_BANDING_SIZE = 1024;
    /**
     * Milliseconds that waitForStatusProcess lets an in-flight fetchPrinterStatus run before
     * executePrint reads status itself.
     */
    private static final int WAIT_FOR_STATUS_PROCESS_TIMEOUT = 30000;
    /**
     * Milliseconds that resetPrinterWait keeps polling getPortStatus after resetPrinter. The poll
     * has no sleep, so the loop spins for up to this long.
     */
    private static final int RESET_PRINTER_TIMEOUT = 10000;
    /**
     * Milliseconds that fetchPrinterStatus waits for a status map during a job, and that idleWait
     * waits for the Idle state.
     */
    private static final int STATUS_WAIT_TIMEOUT = 10000;

    /**
     * Keys of the _LWStatus map. The values come from AccessManager status reads, except the
     * Operation key, which this class writes with an OperationMode value from CommandFilter, or
     * with -6 or -16 from printerStatusAccess.
     */
    public static final String LabelWriterStatusKeyStatus = "ST";
    public static final String LabelWriterStatusKeyErrorDetail = "EI";
    public static final String LabelWriterStatusKeyErrorDetail2 = "EJ";
    public static final String LabelWriterStatusKeyErrorDetailRemain = "EI2";
    public static final String LabelWriterStatusKeyErrorDetail2Remain = "EJ2";
    public static final String LabelWriterStatusKeyError = "ER";
    public static final String LabelWriterStatusKeyErrorRemain = "ER2";
    public static final String LabelWriterStatusKeyOperationStatus = "Operation";
    public static final String LabelWriterStatusKeyTapeOption = "TO";
    public static final String LabelWriterStatusKeyTapeWidth = "TW";
    public static final String LabelWriterStatusKeyTapeKind = "TR";
    public static final String LabelWriterStatusKeyInkRibbon = "IR";
    public static final String LabelWriterStatusKeyPrintPage = "PP";
    public static final String LabelWriterStatusKeyRibbonRest = "RR";

    /**
     * Fixed byte sequences sent verbatim. The first is sent after all pages unless the job was
     * cancelled, the second for tape-feed mode 0, and the third for any other feed mode.
     */
    private static final byte[] OPERATION_SEND_PRINT_END = new byte[]{0x1B, 0x7B, 0x03, 0x40, 0x40, 0x7D};
    private static final byte[] OPERATION_SEND = new byte[]{0x1B, 0x7B, 0x04, 0x2B, 0x00, 0x2B, 0x7D};
    private static final byte[] OPERATION_SEND_AND_CUT = new byte[]{0x1B, 0x7B, 0x04, 0x2B, 0x01, 0x2C, 0x7D};

    private final String TAG = getClass().getSimpleName();
    /**
     * Rebuilt by setPrinterInformation on the first call and whenever the identifying fields
     * change. doPrint, doTapeFeed and fetchPrinterStatus dereference it and its AccessManager, so
     * setPrinterInformation must have run first.
     */
    DeviceConnection _connection;
    DeviceConnection _connectionDatagram = null;
    /**
     * Taken from the connection. Its processing flag is true from the start of doPrint or
     * doTapeFeed until the job's cleanup clears it.
     */
    AccessManager _accessManager;
    /**
     * Cleared in onPostExecute, in closeDevice or directly on the doTapeFeed error paths.
     * getPageNumberOfPrinting and fetchPrinterStatus branch on these flags.
     */
    private boolean _printing = false;
    private boolean _feeding = false;
    /**
     * Written by cancelPrint on the caller's thread and polled by the worker loops, hence
     * volatile. doPrint and doTapeFeed clear it at the start, so a cancel issued while idle has no
     * effect on the next job.
     */
    private volatile boolean _cancelRequest = false;
    /**
     * Set by resumeOfPrint. Each waiting loop polls it and clears it once consumed, so one call
     * wakes one wait.
     */
    private boolean _resumeRequest = false;
    /**
     * Becomes true once doPrint takes the resume path. Together with _lastSuspendJobStatusError it
     * lets checkStatusForBeforePrint report DeviceErrorReprint when the same error is still
     * present on a retry.
     */
    private boolean _resumeJob = false;
    /**
     * Last phase passed to the notify methods, recorded even when no delegate is set. cancelPrint
     * reads _feedJobPhase to decide whether a feed can still be cancelled.
     */
    private int _printJobPhase = 4;
    private int _feedJobPhase = 4;
    /**
     * Progress within the current page only, from 0 to 1. It is reset at each page start and by
     * done, and read from other threads through getProgressOfPrint.
     */
    private volatile float _jobProgress = 0;

    /**
     * Loaded from product information. Level 3 switches getPageNumberOfPrinting to the
     * printer-reported page count, and the value is also passed to createPageEnvironmentCommand.
     */
    private int _commandLevel = 1;
    /**
     * Gates isResumeJobStatus. While it is false, no failure leads doPrint into the
     * suspend-and-retry path.
     */
    private boolean _resumeJobSupport = false;
    /**
     * Converted to PrintCoreModelNumber before each CommandFilter call, falling back to
     * PrintCoreModelNumberLW1000P when valueOf returns null. It also selects the extra 100 ms
     * pause per band in executePrint.
     */
    private int _modelNumber = LWPrintModelNumber.ModelNumberLW1000P;

    LWPrintDraw _drawCallback;
    /**
     * Latest printer status. Each check method replaces the whole map and then adds the Operation
     * key, and during a job fetchPrinterStatus returns this same map instead of querying the
     * device.
     */
    Map<String, Integer> _LWStatus = null;
    Map<String, String> _printerInfo = null;
    LWPrint lwPrint;
    LWPrintCallback delegate;
    /**
     * This is the caller's own map. doPrint writes defaults into it in place, so the caller sees
     * the corrected values afterwards.
     */
    Map<String, Object> _printParam;
    /**
     * Current 1-based page and 0-based copy index of the print loop. After the loop they are
     * forced to the last page and copy, so getPageNumberOfPrinting reports the total.
     */
    private int _pageNumber;
    private int _copies;
    /**
     * Where the next executePrint attempt starts. doPrint derives them from _printingPage when a
     * suspended job is resumed.
     */
    private int _resumePageNumber;
    private int _resumeCopiesNumber;
    /**
     * Pages already printed before a resume. getPageNumberOfPrinting adds it to _printingPage at
     * command level 3.
     */
    private int _printingPageOffset;
    /**
     * Page count as reported by the printer under the PP key during and after printing. doPrint
     * uses it to work out the resume position.
     */
    private int _printingPage;
    /**
     * Requested copies after doPrint clamps them to 1..99.
     */
    private int _copiesParam;
    /**
     * ER value recorded when waitForUserRequest suspends the job.
     */
    private int _lastSuspendJobStatusError;
    /**
     * Set once checkStatusForPrinting passes before the first page. doPrint only recomputes the
     * resume position when printing had actually started.
     */
    boolean _printStart;
    /**
     * Set while fetchPrinterStatus runs, so that executePrint, through waitForStatusProcess, does
     * not start its own status reads at the same time.
     */
    boolean _statusFetching = false;
    /**
     * Holds the print parameters and tape status between calls. setPrintParameters and setLwStatus
     * run before it is asked to build commands or map status.
     */
    CommandFilter _commandFilter = new CommandFilter();

    /**
     * A single thread delivers delegate callbacks in the order the notify methods queue them, and
     * keeps them off the worker thread.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    public boolean isPrinting() {
        return _printing;
    }

    public LWPrintDraw getDrawCallback() {
        return _drawCallback;
    }

    public void setDrawCallback(LWPrintDraw drawCallback) {
        this._drawCallback = drawCallback;
    }

    public LWPrint getCaller() {
        return lwPrint;
    }

    /**
     * Must be set before setPrinterInformation, which takes the Android Context from it. It is
     * also passed back in every delegate callback.
     */
    public void setCaller(LWPrint Caller) {
        this.lwPrint = Caller;
    }

    public LWPrintCallback getDelegate() {
        return delegate;
    }

    public void setDelegate(LWPrintCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the connection's own printer information map as stored by setPrinterInformation, or
     * null before the first call.
     */
    public Map<String, String> getPrinterInformation() {
        return _printerInfo;
    }

    /**
     * Keeps the existing connection when the new map identifies the same printer. Otherwise it
     * builds a connection for the type and reloads the product settings. Once a printer is set,
     * the compared keys must be present, since their values are compared with equals.
     */
    public void setPrinterInformation(Map<String, String> PrinterInfo) {
        boolean modelUpdated = false;

        String type = PrinterInfo.get("type");
        if (_printerInfo != null) { // Is already Set ?
            // Bluetooth printers count as the same when name and serial number match. For example,
            // the same name and serial with a different host keeps the current connection.
            if (type != null && type.toLowerCase().indexOf("_pdl-datastream._bluetooth.") != -1) {
                String myname = PrinterInfo.get("name");
                String oldname = _printerInfo.get("name");
                String mydevice = PrinterInfo.get("Serial Number");
                String olddevice = _printerInfo.get("Serial Number");

                if (myname.equals(oldname) && mydevice.equals(olddevice)) {
                    modelUpdated = false;
                } else {
                    modelUpdated = true;
                }
            } else if (type != null && type.toLowerCase().indexOf("_pdl-datastream._wifidirect.") != -1) {
                // Wi-Fi Direct printers must also match on host.
                String myname = PrinterInfo.get("name");
                String oldname = _printerInfo.get("name");
                String myhost = PrinterInfo.get("host");
                String oldhost = _printerInfo.get("host");
                String mydevice = PrinterInfo.get("Serial Number");
                String olddevice = _printerInfo.get("Serial Number");

                if (myname.equals(oldname) && myhost.equals(oldhost) && mydevice.equals(olddevice)) {
                    modelUpdated = false;
                } else {
                    modelUpdated = true;
                }
            } else {
                // Other types compare name, host and domain. The new type must end with the old
                // one, so a type equal to the old one, or the old one with text in front of it,
                // counts as the same.
                String myname = PrinterInfo.get("name");
                String oldname = _printerInfo.get("name");
                String myhost = PrinterInfo.get("host");
                String oldhost = _printerInfo.get("host");
                String mydomain = PrinterInfo.get("domain");
                String olddomain = _printerInfo.get("domain");
                String mytype = PrinterInfo.get("type");
                String oldtype = _printerInfo.get("type");

                if (myname.equals(oldname) && myhost.equals(oldhost) && mydomain.equals(olddomain) && mytype != null && mytype.endsWith(oldtype)) {
                    modelUpdated = false;
                } else {
                    modelUpdated = true;
                }
            }
        } else {
            modelUpdated = true;
        }


        // The transport is picked by a case-insensitive substring of the type. A null or
        // unrecognized type gets the base DeviceConnection.
        if (modelUpdated) {
            int type_id = 0;
            String serial = PrinterInfo.get("Serial Number");
            if (type != null && type.toLowerCase().indexOf("_pdl-datastream._tcp.") != -1) {
                // TCP/IP Port 9100
                LWPrintLogger.d(TAG, "setPrinterInformation: TCP Port9100");
                _connection = new DeviceConnectionPort9100TCP(PrinterInfo);
            } else if (type != null && type.toLowerCase().indexOf("_pdl-datastream._bluetooth.") != -1) {
                // type_id is set only for Bluetooth, so every other transport, Wi-Fi Direct
                // included, takes the branch below that records the phone's Wi-Fi IP address.
                type_id = 1;
                // Bluetooth
                LWPrintLogger.d(TAG, "setPrinterInformation: Bluetooth");
                _connection = new DeviceConnectionBluetooth(PrinterInfo);
            } else if (type != null && type.toLowerCase().indexOf("_pdl-datastream._wifidirect.") != -1) {
                // Wi-Fi Direct
                LWPrintLogger.d(TAG, "setPrinterInformation: Wi-Fi Direct");
                _connection = new DeviceConnectionWifiDirect(PrinterInfo);
                LWPrintLogger.d(TAG, "setPrinterInformation: Wi-Fi Direct Group Owner IP=" + PrinterInfo.get("host") + ", MAC address=" + serial);
            } else {
                LWPrintLogger.d(TAG, "setPrinterInformation: offline");
                _connection = new DeviceConnection(PrinterInfo);
            }
            // processing is cleared because the new access manager starts with no job running.
            _accessManager = _connection.accessManager;
            _accessManager.processing = false;
            _printerInfo = _connection.printerInfo;
            if (type_id != 0) {
                LWPrintLogger.d(TAG, "setPrinterInformation: MAC address=" + serial);
            } else {
                // Needs setCaller to have run, since the Context comes from lwPrint. The int IP
                // address from WifiInfo is kept on the access manager.
                WifiManager wm = (WifiManager) lwPrint.getContext().getSystemService(lwPrint.getContext().WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                _accessManager.ipaddress = wifiInfo.getIpAddress();
                LWPrintLogger.d(TAG, "setPrinterInformation: IP address=" + Formatter.formatIpAddress(wifiInfo.getIpAddress()));
            }
            LWPrintProductInformation productInformation = new LWPrintProductInformation();
            // Product information is looked up by the usbmdl value. When none is found, the
            // previous command level, resume support and model number stay in force.
            Map<String, String> productInfo = productInformation.getInformation(_printerInfo.get("usbmdl")); // get product information
            if (productInfo == null || productInfo.size() == 0) {
                // No command level & resume-job support
            } else {
                String value;
                value = productInfo.get("Command Level");
                if (value != null) {
                    try {
                        // An unparseable value is ignored and the previous level is kept.
                        _commandLevel = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                    }
                }
                value = productInfo.get("Resume Job");
                if (value != null) {
                    // Only the exact string YES enables resume. Any other value that is present
                    // disables it.
                    if ("YES".equals(value)) {
                        _resumeJobSupport = true;
                    } else {
                        _resumeJobSupport = false;
                    }
                }
                value = productInfo.get("Model Number");
                LWPrintLogger.d(TAG, "setPrinterInformation: productModelNumber=" + value);
                if (value != null) {
                    try {
                        _modelNumber = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }

    /**
     * Validates and normalizes the print parameters in place, then runs executePrint on an
     * AsyncTask. It retries from the interrupted page when a failure is resumable and the user
     * calls resumeOfPrint. While a print or feed job is already running it returns immediately,
     * with no callback.
     */
    public void doPrint(Map<String, Object> param) {

        if (_printing || _feeding) {
            return;
        }

        _printing = true;
        _accessManager.processing = true;
        _cancelRequest = false;
        _resumeRequest = false;
        _resumeJob = false;

        _printParam = param;

        // Copies accept any boxed numeric type, truncated to int. A missing key or a value outside
        // 1..99 becomes 1 and is written back: 2.7 gives 2, and 150 gives 1.
        _copiesParam = -1;
        if (_printParam.containsKey("ParameterKeyCopies")) {
            Object value = _printParam.get("ParameterKeyCopies");
            if (value instanceof Integer) {
                _copiesParam = (int) value;
            } else if (value instanceof Byte) {
                _copiesParam = (int) (byte) value;
            } else if (value instanceof Long) {
                _copiesParam = (int) (long) value;
            } else if (value instanceof Short) {
                _copiesParam = (int) (short) value;
            } else if (value instanceof Float) {
                _copiesParam = (int) (float) value;
            } else if (value instanceof Double) {
                _copiesParam = (int) (double) value;
            }
        }
        if (_copiesParam <= 0 || _copiesParam > 99) {
            _copiesParam = 1;
            _printParam.put("ParameterKeyCopies", 1);
        }

        // -100 marks a missing or non-numeric value. Anything outside -5..5 is replaced by 0 in
        // the map, while an in-range value is left as the caller gave it.
        int param_density = -100;
        if (_printParam.containsKey("ParameterKeyDensity")) {
            Object value = _printParam.get("ParameterKeyDensity");
            if (value instanceof Integer) {
                param_density = (int) value;
            } else if (value instanceof Byte) {
                param_density = (int) (byte) value;
            } else if (value instanceof Long) {
                param_density = (int) (long) value;
            } else if (value instanceof Short) {
                param_density = (int) (short) value;
            } else if (value instanceof Float) {
                param_density = (int) (float) value;
            } else if (value instanceof Double) {
                param_density = (int) (double) value;
            }
        }

        if (param_density < -5 || param_density > 5) {
            _printParam.put("ParameterKeyDensity", 0);
        }

        // Tape cut must be 0, 1 or 2; otherwise 0 is written.
        int param_cut = -1;
        if (_printParam.containsKey("ParameterKeyTapeCut")) {
            Object value = _printParam.get("ParameterKeyTapeCut");
            if (value instanceof Integer) {
                param_cut = (int) value;
            } else if (value instanceof Byte) {
                param_cut = (int) (byte) value;
            } else if (value instanceof Long) {
                param_cut = (int) (long) value;
            } else if (value instanceof Short) {
                param_cut = (int) (short) value;
            } else if (value instanceof Float) {
                param_cut = (int) (float) value;
            } else if (value instanceof Double) {
                param_cut = (int) (double) value;
            }
        }

        if (param_cut < 0 || param_cut > 2) {
            _printParam.put("ParameterKeyTapeCut", 0);
        }

        // Half cut accepts an Integer or a Boolean. Any other value, including a missing key or an
        // Integer above 1, is replaced by Boolean true.
        int param_halfcut = -1;
        if (_printParam.containsKey("ParameterKeyHalfCut")) {
            Object value = _printParam.get("ParameterKeyHalfCut");
            if (value instanceof Integer) {
                param_halfcut = (int) value;
            } else if (value instanceof Boolean) {
                param_halfcut = ((boolean) value) ? 1 : 0;
            }
        }

        if (param_halfcut < 0 || param_halfcut > 1) {
            _printParam.put("ParameterKeyHalfCut", true);
        }

        // Print speed follows the same rule as half cut but defaults to Boolean false.
        int param_printspeed = -1;
        if (_printParam.containsKey("ParameterKeyPrintSpeed")) {
            Object value = _printParam.get("ParameterKeyPrintSpeed");
            if (value instanceof Integer) {
                param_printspeed = (int) value;
            } else if (value instanceof Boolean) {
                param_printspeed = ((boolean) value) ? 1 : 0;
            }
        }

        if (param_printspeed < 0 || param_printspeed > 1) {
            _printParam.put("ParameterKeyPrintSpeed", false);
        }

        // Tape width is read only from an Integer. A missing key, another type or a value outside
        // 1..7 becomes 5.
        int param_tapewidth = -1;
        if (_printParam.containsKey("ParameterKeyTapeWidth")) {
            Object value = _printParam.get("ParameterKeyTapeWidth");
            if (value instanceof Integer) {
                param_tapewidth = (int) value;
            }
        }

        if (param_tapewidth < 1 || param_tapewidth > 7) {
            _printParam.put("ParameterKeyTapeWidth", 5);
        }

        // Resets all job counters on the worker thread, then calls executePrint until it succeeds
        // or cannot be resumed. Only the first attempt passes is_first_try as true, so abort
        // notifications are not repeated on retries.
        new AsyncTask<Object, Object, Object>() {

            protected Object doInBackground(Object... params) {
                _printing = true;
                _cancelRequest = false;
                _resumeRequest = false;
                _resumeJob = false;
                _jobProgress = 0;
                _pageNumber = 0;
                _resumePageNumber = 1;
                _resumeCopiesNumber = 0;
                _printingPageOffset = 0;
                _printingPage = 0;
                _printStart = false;

                boolean is_job_resume = false;

                while (true) {
                    int lwstatus = executePrint(!is_job_resume);
                    LWPrintLogger.d("PrintController.doPrint", "connectionStatus: " + lwstatus);
                    // A null map means no status was ever read, so there is nothing to base a
                    // retry on.
                    if (_LWStatus == null) {
                        LWPrintLogger.d("PrintController.doPrint", "Printer status is null.");
                        break;
                    }
                    int DS = 0;
                    if (_LWStatus.containsKey(LabelWriterStatusKeyError)) // ER
                    {
                        DS = _LWStatus.get(LabelWriterStatusKeyError);
                    }
                    LWPrintLogger.d("PrintController.doPrint", "deviceStatus: " + DS);
                    // Success needs executePrint to return 0 and the last status to have ER equal
                    // to 0 or absent. A cancel also returns 0 and stops here when ER is 0.
                    if (DS == 0 && lwstatus == 0) {
                        break;
                    } else if (is_job_resume || isResumeJobStatus(lwstatus)) {
                        LWPrintLogger.d("PrintController.doPrint", "isResumeJobStatus: true");
                        // Once one retry has happened, every further failure goes back to
                        // waitForUserRequest, whether or not isResumeJobStatus still holds.
                        _resumeJob = true;
                        if (!waitForUserRequest(lwstatus)) {
                            // User cancel, abort resume processing.
                            LWPrintLogger.d("PrintController.doPrint", "waitForUserRequest: false");
                            break;
                        }

                        LWPrintLogger.d("PrintController.doPrint", "waitForUserRequest: true");
                        // Worked example with 3 pages and the printer reporting _printingPage 4.
                        // The copy index is 4/3 = 1, the page is 4%3+1 = 2 and the offset is
                        // (2-1)+1*3 = 4, so the next attempt starts at the second page of the
                        // second copy and page numbers continue from 4.
                        if (0 != _drawCallback.getNumberOfPages() && _printStart) {
                            // Resume from the page where printing stopped
                            _resumeCopiesNumber = _printingPage / _drawCallback.getNumberOfPages();
                            _resumePageNumber = _printingPage % _drawCallback.getNumberOfPages() + 1;
                            _printingPageOffset = (_resumePageNumber - 1) + (_resumeCopiesNumber * _drawCallback.getNumberOfPages());
                        }
                        // The printer's page count restarts with the new attempt, so the local
                        // copy is cleared to match.
                        _printingPage = 0;
                        _printStart = false;

                        is_job_resume = true;
                    } else {
                        LWPrintLogger.d("PrintController.doPrint", "isResumeJobStatus: false");
                        break;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Clearing the draw callback means a new one has to be set before every doPrint.
                // Phase 4 is sent only after all attempts finish.
                _drawCallback = null;
                _printing = false;
                _accessManager.processing = false;
                notifyChangePrintJobPhase(4);
            }
        }.execute(param);
    }


    /**
     * Feeds tape when mode is 0, and feeds and cuts for any other mode. It follows the same status
     * check, access lock, open, reset and request-status steps as printing, sends one fixed
     * command, then polls until the printer finishes. Each failure is reported through
     * notifyAbortTapeFeedJob and ends with phase 4.
     */
    public void doTapeFeed(final int mode) {
        if (_printing || _feeding) {
            return;
        }

        _feeding = true;
        _accessManager.processing = true;
        _cancelRequest = false;

        new AsyncTask<Integer, Object, Object>() {

            protected Object doInBackground(Integer... params) {
                _feeding = true;
                _cancelRequest = false;
                int mode = params[0];

                notifyChangeTapeFeedJobPhase(1);

                _connection.printProcessing = true;

                // checkStatusForBeforePrint returns -6 when the status access itself failed and -1
                // when no ST key came back. Otherwise it returns the OperationMode value for a
                // tape-feed demand.
                int DV = 0;

                // get current status
                DV = checkStatusForBeforePrint(DemandOperation.DemandOperationTapeFeed);
                LWPrintLogger.d("PrintController.doTapeFeed", "device status: " + DV);

                if (DV != 0) {
                    // Status error
                    _feeding = false;
                    _accessManager.processing = false;
                    // With ST present, the device reported an error, which is sent as -5 with the
                    // operation value. Without ST, a -6 from the access failure is reported as the
                    // other-using error, and anything else as -6 with 0.
                    if (_LWStatus != null && _LWStatus.get(LabelWriterStatusKeyStatus) != null) {
                        // Error
                        _connection.compulsionClose();
                        notifyAbortTapeFeedJob(-5, DV);
                    } else {
                        // Communication error (Cannot get ST)
                        _connection.compulsionClose();

                        if (DV == -6) {
                            notifyAbortTapeFeedJob(PrintCoreErrorStatus.PrintCoreErrorStatusOtherUsing.getIntValue(), -6);
                        } else {
                            notifyAbortTapeFeedJob(-6, 0);
                        }
                    }
                    notifyChangeTapeFeedJobPhase(4);
                    return null;
                }

                // This cancel check comes before the access lock is taken, so only the forced
                // close is needed.
                if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                    _connection.compulsionClose();
                    notifyChangeTapeFeedJobPhase(4);
                    _feeding = false;
                    _accessManager.processing = false;
                    return null;
                }

                // _LWStatus is non-null here, because DV is 0 only when a status map with ST was
                // read. The operation is recomputed for the occupation phase and reported with
                // error status 0.
                DeviceAccessStatus devstatus;
                devstatus = _accessManager.requestAccess();
                if (devstatus != DeviceAccessStatus.DeviceAccessStatusConnectionSuccess) {
                    // Device disconnected
                    LWPrintLogger.d("PrintController.doTapeFeed", "DeviceAccessStatusConnectionFailure");

                    int CS = 0;
                    int DS = 0;
                    if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
                        CS = _LWStatus.get(LabelWriterStatusKeyStatus);
                    }
                    if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
                        DS = _LWStatus.get(LabelWriterStatusKeyError);
                    }
                    // PrintCoreModelNumber.valueOf returns null for an unknown model number, so
                    // LW1000P is used as the fallback.
                    PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    if (model_num == null) {
                        model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
                    } else {
                        model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    }
                    OperationMode operation = _commandFilter.getOperationFromStatus(DemandOperation.DemandOperationTapeFeed, DevicePhase.DevicePhaseOccupation, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DS), model_num);
                    _LWStatus.put(LabelWriterStatusKeyOperationStatus, operation.getValue());
                    notifyAbortTapeFeedJob(0, operation.getValue());
                    _feeding = false;
                    _accessManager.processing = false;
                    _connection.compulsionClose();

                    notifyChangeTapeFeedJobPhase(4);
                    return null;
                }

                // Open device
                boolean isOpen = _connection.open();
                // The access lock is held at this point, so this failure path also releases it.
                if (!isOpen) {
                    LWPrintLogger.d("PrintController.doTapeFeed", "Device Connection open error");
                    notifyAbortTapeFeedJob(-1, DV);
                    notifyChangeTapeFeedJobPhase(4);
                    _feeding = false;
                    _accessManager.processing = false;
                    _connection.compulsionClose();
                    _accessManager.releaseAccess();
                    return null;
                }

                if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                    notifyChangeTapeFeedJobPhase(4);
                    closeDevice(DV);
                    return null;
                }

                // Phase 2 is sent only after the device has opened.
                notifyChangeTapeFeedJobPhase(2);

                // Device reset status
                resetPrinterWait();

                // Set Demand Status
                boolean commandError = _accessManager.setRequestStatus();
                // The reset runs before setRequestStatus, the same order executePrint and
                // closeDevice use.
                if (!commandError) {
                    LWPrintLogger.d("PrintController.doTapeFeed", "Request status command error");
                    notifyAbortTapeFeedJob(-6, DV);
                    closeDevice(DV);
                    return null;
                }

                // DevicePhaseTapeFeeding makes checkStatusForPrinting map the status for a
                // tape-feed demand.
                DV = checkStatusForPrinting(DevicePhase.DevicePhaseTapeFeeding);
                LWPrintLogger.d("PrintController.doTapeFeed", "device status: " + DV);

                if (DV == 0) {
                    // Idle OK
                    boolean sendError = false;
                    if (mode == 0) {
                        LWPrintLogger.d("PrintController.doTapeFeed", "Execute tape feed");
                        sendError = _connection.send(OPERATION_SEND, OPERATION_SEND.length);
                    } else {
                        LWPrintLogger.d("PrintController.doTapeFeed", "Execute tape cut");
                        sendError = _connection.send(OPERATION_SEND_AND_CUT, OPERATION_SEND_AND_CUT.length);
                    }
                    if (!sendError) {
                        LWPrintLogger.d("PrintController.doTapeFeed", "send communication error error");
                        notifyAbortTapeFeedJob(-6, DV);
                        notifyChangeTapeFeedJobPhase(4);
                        _feeding = false;
                        _accessManager.processing = false;
                        _connection.compulsionClose();
                        return null;
                    } else {
                        // Polls until the printer has gone through feeding or printing back to
                        // idle, or until it reports an error.
                        DV = checkStatusForAfterPrint(DevicePhase.DevicePhaseTapeFeeding);
                        if (DV != 0) {
                            if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
                                // Communication error
                                notifyAbortTapeFeedJob(-6, 0);
                                _feeding = false;
                                _accessManager.processing = false;
                                _connection.compulsionClose();

                                notifyChangeTapeFeedJobPhase(4);
                                return null;
                            }
                            // StatusError
                            LWPrintLogger.d("PrintController.doTapeFeed", "checkStatusForAfterPrint error");
                            notifyAbortTapeFeedJob(-5, DV);
                        }
                    }
                } else {
                    // Without ST the failure is reported as -6 with 0, and the device is
                    // force-closed instead of going through closeDevice.
                    if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
                        // Communication error
                        LWPrintLogger.d("PrintController.doTapeFeed", "checkStatusForFeeding Communication error");
                        notifyAbortTapeFeedJob(-6, 0);
                        _feeding = false;
                        _accessManager.processing = false;
                        _connection.compulsionClose();

                        notifyChangeTapeFeedJobPhase(4);
                        return null;
                    }
                    // StatusError
                    LWPrintLogger.d("PrintController.doTapeFeed", "checkStatusForFeeding error");
                    notifyAbortTapeFeedJob(-5, DV);
                }
                // Also reached after a status error has been reported, so the device is reset and
                // the lock released on this path too.
                closeDevice(DV);
                return null;
            }

            // Shared cleanup after a successful open: reset, wait for idle unless DV is 0 or 35,
            // clear the request status, close, release the lock and clear the busy flags. A
            // failure to clear the request status is reported, but the cleanup still finishes.
            protected void closeDevice(int DV) {
                // Device reset status
                resetPrinterWait();

                if (DV != 0 && DV != 35) {
                    // Check printing wait state
                    idleWait();
                }

                // Reset Demand Status
                boolean commandError = _accessManager.resetRequestStatus();
                if (!commandError) {
                    LWPrintLogger.d("PrintController.doTapeFeed", "Request status command error");
                    notifyAbortTapeFeedJob(-6, DV);
                }

                _connection.printProcessing = false;
                _connection.close();
                _accessManager.releaseAccess();

                LWPrintLogger.d("PrintController.doTapeFeed", "DeviceAccessStatusDisconnectionSuccess");
                notifyChangeTapeFeedJobPhase(4);
                _accessManager.processing = false;
                _feeding = false;
            }

        }.execute(mode);
    }

    /**
     * Fraction of the current page sent, not of the whole job. It goes back to 0 at each new page.
     */
    public float getProgressOfPrint() {
        return _jobProgress;
    }


    /**
     * Returns 0 while no print runs. Worked example with 2 copies of 3 pages: at command level 3,
     * _printingPage 1 with offset 0 gives page 2, and once _printingPage+1 reaches 6 the result is
     * capped at 6. At other levels, copy index 1 and page 2 give 2+1*3 = 5. Reads the draw
     * callback, which stays set until the job ends.
     */
    public int getPageNumberOfPrinting() {
        if (_printing) {
            if (_commandLevel == 3) {
                LWPrintLogger.d(TAG, "getPageNumberOfPrinting(ProductCommandLevel3): return " + (((_printingPage + 1 < _copiesParam * _drawCallback.getNumberOfPages()) ? _printingPage + 1 + _printingPageOffset : _copiesParam * _drawCallback.getNumberOfPages())) + ", _printingPage=" + _printingPage + ", _copiesParam=" + _copiesParam + ", _printingPageOffset=" + _printingPageOffset);
                return (((_printingPage + 1 < _copiesParam * _drawCallback.getNumberOfPages()) ? _printingPage + 1 + _printingPageOffset : _copiesParam * _drawCallback.getNumberOfPages()));
            } else {
                LWPrintLogger.d(TAG, "getPageNumberOfPrinting(Other): return " + (_pageNumber + (_copies * _drawCallback.getNumberOfPages())));
                return (_pageNumber + (_copies * _drawCallback.getNumberOfPages()));
            }
        }

        return 0;
    }

    /**
     * During a tape feed, a cancel is accepted only while the feed is still in phase 1, before
     * phase 2 is reached. Otherwise the flag is set for the worker loops to pick up.
     */
    public void cancelPrint() {
        if (_feeding && _feedJobPhase != 1) {
            return;
        }
        _cancelRequest = true;
    }

    /**
     * Wakes whichever loop is waiting in executePrint or waitForUserRequest. The flag is cleared
     * when consumed and at the start of executePrint and waitForUserRequest.
     */
    public void resumeOfPrint() {
        _resumeRequest = true;
    }

    /**
     * During a job the device is not touched: the method waits up to STATUS_WAIT_TIMEOUT for
     * _LWStatus to exist and returns the job's own live map. When idle, it reads status through
     * the access lock, refreshes the product settings and adds the Operation value for a
     * tape-width demand at idle.
     */
    public Map<String, Integer> fetchPrinterStatus() {

        _statusFetching = true;

        if (_printing || _feeding) {
            long start_time = System.currentTimeMillis();

            while (true) {
                if (_LWStatus != null) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                if (System.currentTimeMillis() - start_time > STATUS_WAIT_TIMEOUT) {
                    break;
                }
            }
            _statusFetching = false;
            return _LWStatus;
        } else {

            _LWStatus = printerStatusAccess();
            // Without both ST and ER, the map is returned as read. After a lock failure that map
            // holds only the Operation key.
            if (_LWStatus != null && _LWStatus.containsKey(LabelWriterStatusKeyStatus) && _LWStatus.containsKey(LabelWriterStatusKeyError)) {
                int CS = _LWStatus.get(LabelWriterStatusKeyStatus);
                int DS = _LWStatus.get(LabelWriterStatusKeyError);

                String value = null;
                String deviceInfo = _connection.printerInfo.get("usbmdl");

                LWPrintProductInformation productInformation = new LWPrintProductInformation();
                Map<String, String> productInfo = productInformation.getInformation(deviceInfo); // get product information
                if (productInfo == null || productInfo.size() == 0) {
                    // No product information
                } else {
                    value = productInfo.get("Command Level");
                    if (value != null) {
                        try {
                            _commandLevel = Integer.parseInt(value);
                        } catch (NumberFormatException e) {

                        }
                    }
                    value = productInfo.get("Resume Job");
                    if (value != null) {
                        if ("YES".equals(value)) {
                            _resumeJobSupport = true;
                        } else {
                            _resumeJobSupport = false;
                        }
                    }
                    value = productInfo.get("Model Number");
                    if (value != null) {
                        try {
                            _modelNumber = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                if (model_num == null) {
                    model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
                } else {
                    model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                }

                OperationMode operation = _commandFilter.getOperationFromStatus(DemandOperation.DemandOperationTapeWidth, DevicePhase.DevicePhaseIdle, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DS), model_num);
                _LWStatus.put(LabelWriterStatusKeyOperationStatus, operation.getValue());
            }
            _statusFetching = false;
            return _LWStatus;
        }
    }

    public Map<String, String> getDeviceInformation() {
        return _accessManager.getDeviceInformation();
    }

    /**
     * Returns the Operation value, except that a Reprint value is replaced by the raw ER value
     * when one is present. A null map or a missing key gives 0.
     */
    public int getDeviceErrorFromStatus(Map<String, Integer> status) {
        int result = 0;

        if (status != null) {
            if (status.containsKey(LabelWriterStatusKeyOperationStatus) && status.get(LabelWriterStatusKeyOperationStatus) != null) {
                result = status.get(LabelWriterStatusKeyOperationStatus);
            }
            if (result == OperationMode.OperationModeReprint.getValue()) {
                if (status.containsKey(LabelWriterStatusKeyError) && status.get(LabelWriterStatusKeyError) != null) {
                    result = status.get(LabelWriterStatusKeyError);
                }
            }
        }
        return result;
    }

    /**
     * Reads status under the status access lock and releases it again. When the lock cannot be
     * taken, it returns a fresh map holding only the Operation key: -6 for a connection failure
     * and -16 for any other access status.
     */
    private Map<String, Integer> printerStatusAccess() {

        Map<String, Integer> status;
        DeviceAccessStatus devstatus;

        // Access device (Access lock)
        devstatus = _accessManager.requestAccessForStatus();

        if (devstatus == DeviceAccessStatus.DeviceAccessStatusConnectionSuccess) {
            // Get printer status
            status = _accessManager.getPrinterStatus();

            _accessManager.releaseAccessForStatus();
        } else {
            status = new HashMap<String, Integer>();
            if (devstatus == DeviceAccessStatus.DeviceAccessStatusConnectionFailure) {
                status.put(LabelWriterStatusKeyOperationStatus, -6);
            } else {
                status.put(LabelWriterStatusKeyOperationStatus, -16);
            }
        }
        return status;
    }

    /**
     * Resets the printer under the status lock, and does nothing when the lock is not granted.
     */
    private void resetPrinter() {
        DeviceAccessStatus devstatus;

        // Access device (Access lock)
        devstatus = _accessManager.requestAccessForStatus();

        if (devstatus == DeviceAccessStatus.DeviceAccessStatusConnectionSuccess) {
            // Reset printer
            _accessManager.resetPrinter();

            _accessManager.releaseAccessForStatus();
        }
    }

    /**
     * Width and height are swapped because getImageData rotates the content 90 degrees. The
     * content height becomes the raster width, and the content width becomes the number of raster
     * rows.
     */
    private int getImageWidth(int page) {
        return _drawCallback.getContentHeightForPage(page);
    }

    private int getImageHeight(int page) {
        return _drawCallback.getContentWidthForPage(page);
    }

    private int getContentMargin(int page) {
        return _drawCallback.getContentMarginForPage(page);
    }

    /**
     * Renders rows row to row+band_height-1 of the rotated page into a width by band_height
     * bitmap, and returns one grayscale byte per pixel, row by row. Returns null when width or
     * band height is not positive, which executePrint treats as the end of the job.
     */
    private byte[] getImageData(int page, int row, int band_height) {
        byte[] bytearray = null;

        int width = getImageWidth(page);
        if (width <= 0 || band_height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, band_height, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);

        // Rotate the content by 90 degrees and shift it to the current band
        Matrix matrix = new Matrix();
        // After rotation and translation, a content point (x, y) lands at (width - y, x - row).
        // With width 64 and row 1024, content point (1030, 10) goes to column 54 of band row 6, so
        // each band shows the next slice of the content along its x axis.
        matrix.postRotate(90);
        matrix.postTranslate(width, -row);
        drawCanvas.concat(matrix);
        // Filling white after the matrix is set still covers the whole bitmap, so areas the
        // callback leaves transparent come out as 255 instead of 0.
        drawCanvas.drawColor(Color.WHITE);
        _drawCallback.drawContent(drawCanvas, page);

        bytearray = new byte[width * band_height];
        int[] pixelarray = new int[width * band_height];

        bitmap.getPixels(pixelarray, 0, width, 0, 0, width, band_height);

        // Convert to 8-bit grayscale
        for (int i = 0; i < bytearray.length; i++) {
            // Weights red, green and blue by 0.299, 0.587 and 0.114 and ignores alpha. White gives
            // 255, stored as the byte -1, and black gives 0.
            bytearray[i] = (byte) (0.299F * ((pixelarray[i] >> 16) & 0xFF) + 0.587F * ((pixelarray[i] >> 8) & 0xFF) + 0.114F * (pixelarray[i] & 0xFF));
        }

        return bytearray;
    }


    /**
     * Records the phase even when no delegate is set, then queues the callback so the worker
     * thread does not wait on the caller's code.
     */
    private void notifyChangePrintJobPhase(final int phase) {
        _printJobPhase = phase;
        if (delegate != null) {
            executorService.execute(new ChangePrintJobPhaseTask(phase));
        }
    }

    /**
     * Keeps its own copy of the phase, because the callback runs later on the executor thread.
     */
    class ChangePrintJobPhaseTask implements Runnable {
        private int phase;

        public ChangePrintJobPhaseTask(int phase) {
            this.phase = phase;
        }

        public void run() {
            delegate.onChangePrintOperationPhase(lwPrint, phase);
        }
    }

    /**
     * The waiting loops that follow this notification end only on resumeOfPrint or cancelPrint.
     */
    private void notifySuspendPrintJob(final int errorStatus, final int deviceStatus) {
        if (delegate != null) {
            executorService.execute(new SuspendPrintJobTask(errorStatus, deviceStatus));
        }
    }

    class SuspendPrintJobTask implements Runnable {
        private int errorStatus;
        private int deviceStatus;

        public SuspendPrintJobTask(int errorStatus, int deviceStatus) {
            this.errorStatus = errorStatus;
            this.deviceStatus = deviceStatus;
        }

        public void run() {
            delegate.onSuspendPrintOperation(lwPrint, errorStatus, deviceStatus);
        }
    }

    private void notifyAbortPrintJob(final int errorStatus, final int deviceStatus) {
        if (delegate != null) {
            executorService.execute(new AbortPrintJobTask(errorStatus, deviceStatus));
        }
    }

    class AbortPrintJobTask implements Runnable {
        private int errorStatus;
        private int deviceStatus;

        public AbortPrintJobTask(int errorStatus, int deviceStatus) {
            this.errorStatus = errorStatus;
            this.deviceStatus = deviceStatus;
        }

        public void run() {
            delegate.onAbortPrintOperation(lwPrint, errorStatus, deviceStatus);
        }
    }

    private void notifyChangeTapeFeedJobPhase(final int phase) {
        _feedJobPhase = phase;
        if (delegate != null) {
            executorService.execute(new ChangeTapeFeedJobPhaseTask(phase));
        }
    }

    class ChangeTapeFeedJobPhaseTask implements Runnable {
        private int phase;

        public ChangeTapeFeedJobPhaseTask(int phase) {
            this.phase = phase;
        }

        public void run() {
            delegate.onChangeTapeFeedOperationPhase(lwPrint, phase);
        }
    }

    private void notifyAbortTapeFeedJob(final int errorStatus, final int deviceStatus) {
        if (delegate != null) {
            executorService.execute(new AbortTapeFeedJobPhaseTask(errorStatus, deviceStatus));
        }
    }

    class AbortTapeFeedJobPhaseTask implements Runnable {
        private int errorStatus;
        private int deviceStatus;

        public AbortTapeFeedJobPhaseTask(int errorStatus, int deviceStatus) {
            this.errorStatus = errorStatus;
            this.deviceStatus = deviceStatus;
        }

        public void run() {
            delegate.onAbortTapeFeedOperation(lwPrint, errorStatus, deviceStatus);
        }
    }

    /**
     * Makes one attempt at the whole job. Returns 0 on success, on cancel and on errors already
     * reported; -1 when the device would not open; -4 on a raster conversion error; -5 or -6 for
     * status or communication errors; or a resumable status code. is_first_try is false on
     * retries, so abort and some suspend notifications are not repeated. Each return after a
     * successful open goes through done.
     */
    private int executePrint(boolean is_first_try) {

        Map<String, Integer> param;
        // Waiting here keeps a concurrent fetchPrinterStatus from overlapping this job's own
        // status reads.
        waitForStatusProcess();

        // Only Integer and Boolean parameters reach CommandFilter, with Booleans passed as 1 or 0.
        param = convertToIntegerMap(_printParam);

        _commandFilter.setPrintParameters(param);

        notifyChangePrintJobPhase(1);

        _connection.printProcessing = true;


        /*********************************************/
        /*** check status for before print command ***/
        /*********************************************/
        int DV; // deviceErrorStatus

        _resumeRequest = false;

        DemandOperation operation;
        operation = DemandOperation.DemandOperationPrint;

        boolean OtherUsingWaitingRequired = false;
        // When present, the value must be a Boolean, since it is cast directly.
        if (_printParam.containsKey("ParameterKeyOtherUsingWaitingRequired")) {
            OtherUsingWaitingRequired = (boolean) _printParam.get("ParameterKeyOtherUsingWaitingRequired");
        }

        // Repeats while the status access fails with -6 and waiting was requested. The first try
        // notifies a suspend, then the loop waits for resume or cancel and retries after 200 ms.
        // Any other result, including -6 without waiting, leaves the loop.
        while (true) {
            // get current status
            DV = checkStatusForBeforePrint(operation);

            _printingPage = 0;

            if (DV == -6 && OtherUsingWaitingRequired) {
                if (is_first_try) {
                    notifySuspendPrintJob(PrintCoreErrorStatus.PrintCoreErrorStatusOtherUsing.getIntValue(), -6);
                }
                while (!_cancelRequest && !_resumeRequest) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // empty
                    }
                }

                if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                    // Cancel Job
                    _connection.compulsionClose();
                    return 0;
                }

                _resumeRequest = false;

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    // empty
                }
            } else {
                break;
            }
        }


        LWPrintLogger.d("PrintController.executePrint", "device status: " + DV);
        // A missing ST means no status could be read, which gives -6; otherwise the error is a
        // device status.
        if (DV != 0) {

            int status_err;
            if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
                status_err = -6;
            } else {
                status_err = 0;
            }

            // With resume support and no cancel, a -6 is resumable, and a device status is
            // resumable when the Operation value is Reprint. In either case doPrint gets the code
            // back without an abort notification, so it can suspend the job.
            if (isResumeJobStatus(status_err)) {
                _connection.compulsionClose();
                return status_err;
            }
            if (status_err == -6) {
                if (is_first_try) {
                    notifyAbortPrintJob(-6, 0);
                }
                _connection.compulsionClose();
                return -6;
            }

            if (is_first_try) {
                notifyAbortPrintJob(-5, DV);
            }
            _connection.compulsionClose();
            return -5;
        }

        if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
            // Cancel Job
            _connection.compulsionClose();
            return 0;
        }

/*************************/
/*** Access the device ***/
/*************************/

        DeviceAccessStatus devstatus;

        // With waiting requested, any access refusal suspends the job with the occupation-phase
        // operation and waits for the user.
        if (OtherUsingWaitingRequired) {
            _resumeRequest = false;
            while (true) {
                // Access device (Access lock)
                devstatus = _accessManager.requestAccess();
                if (devstatus != DeviceAccessStatus.DeviceAccessStatusConnectionSuccess) {
                    // Device disconnected
                    LWPrintLogger.d("PrintController.executePrint", "DeviceAccessStatusConnectionFailure");

                    // _LWStatus is non-null here because DV was 0 after the status check.
                    int CS = 0;
                    int DS = 0;
                    if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
                        CS = _LWStatus.get(LabelWriterStatusKeyStatus);
                    }
                    if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
                        DS = _LWStatus.get(LabelWriterStatusKeyError);
                    }
                    PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    if (model_num == null) {
                        model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
                    } else {
                        model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    }
                    OperationMode operation2 = _commandFilter.getOperationFromStatus(DemandOperation.DemandOperationPrint, DevicePhase.DevicePhaseOccupation, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DS), model_num);

                    _LWStatus.put(LabelWriterStatusKeyOperationStatus, operation2.getValue());
                    if (is_first_try) {
                        notifySuspendPrintJob(PrintCoreErrorStatus.PrintCoreErrorStatusOtherUsing.getIntValue(), operation2.getValue());
                    }
                } else {
                    break;
                }

                while (!_cancelRequest && !_resumeRequest) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // empty
                    }
                }

                if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                    // Cancel Job
                    _connection.compulsionClose();
                    return 0;
                }

                _resumeRequest = false;

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    // empty
                }
            }
        } else {
            _resumeRequest = false;
            while (true) {
                // Access device (Access lock)
                devstatus = _accessManager.requestAccess();
                if (devstatus != DeviceAccessStatus.DeviceAccessStatusConnectionSuccess) {
                    // Device disconnected
                    LWPrintLogger.d("PrintController.executePrint", "DeviceAccessStatusConnectionFailure");

                    int CS = 0;
                    // DV is reused for the operation value and set to 0 once access is granted, so
                    // the code after the loop sees 0.
                    DV = 0;
                    if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
                        CS = _LWStatus.get(LabelWriterStatusKeyStatus);
                    }
                    if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
                        DV = _LWStatus.get(LabelWriterStatusKeyError);
                    }
                    PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    if (model_num == null) {
                        model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
                    } else {
                        model_num = PrintCoreModelNumber.valueOf(_modelNumber);
                    }
                    OperationMode operation2 = _commandFilter.getOperationFromStatus(DemandOperation.DemandOperationPrint, DevicePhase.DevicePhaseOccupation, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DV), model_num);

                    _LWStatus.put(LabelWriterStatusKeyOperationStatus, operation2.getValue());
                    DV = operation2.getValue();
                } else {
                    DV = 0;
                    break;
                }

                // Without waiting, only operation values -6 and -4 are waited on. Any other
                // refusal is reported with error status 0 and ends the attempt.
                if (DV != -6 && DV != -4) {
                    if (is_first_try) {
                        notifyAbortPrintJob(0, DV);
                    }
                    _connection.compulsionClose();
                    return 0;
                }

                if (is_first_try) {
                    notifySuspendPrintJob(PrintCoreErrorStatus.PrintCoreErrorStatusOtherUsing.getIntValue(), DV);
                }

                while (!_cancelRequest && !_resumeRequest) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // empty
                    }
                }

                if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                    // Cancel Job
                    _connection.compulsionClose();
                    return 0;
                }

                _resumeRequest = false;

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    // empty
                }
            }
        }

/********************/
/*** Open device ***/
/*******************/
        // Open device
        boolean isOpen = _connection.open();
        // The lock is held at this point, so it is released along with the forced close.
        if (!isOpen) {
            LWPrintLogger.d("PrintController.executePrint", "Device Connection open error");
            if (is_first_try) {
                notifyAbortPrintJob(-1, DV);
            }
            _connection.compulsionClose();
            _accessManager.releaseAccess();
            return -1;
        }

        // Phase 2 follows a successful open. Phase 3 is sent after the last page.
        notifyChangePrintJobPhase(2);

        LWPrintLogger.d("PrintController.executePrint", "DeviceAccessStatusConnectionSuccess");

/***********************/
/*** Device reset status ***/
/***********************/
        resetPrinterWait();

// Set Demand Status
        boolean commandError = _accessManager.setRequestStatus();
        if (!commandError) {
            LWPrintLogger.d("PrintController.executePrint", "Request status command error");
            // A resumable failure skips the abort notification, so doPrint can suspend instead.
            // done still closes the device and releases the lock.
            if (!isResumeJobStatus(-6) && is_first_try) {
                notifyAbortPrintJob(-6, DV);
            }
            done(-6, DV);
            return -6;
        }

/*****************************/
/*** check status for printing ***/
/*****************************/
        DV = checkStatusForPrinting(DevicePhase.DevicePhasePrinting);
        if (DV != 0) {
            if (_LWStatus != null && _LWStatus.get(LabelWriterStatusKeyStatus) != null) {
                LWPrintLogger.d("PrintController.executePrint", "checkStatusForPrinting error: " + DV);
                if (!isResumeJobStatus(-5) && is_first_try) {
                    notifyAbortPrintJob(-5, DV);
                }
                done(-5, DV);
                return -5;
            }

            if (!isResumeJobStatus(-6) && is_first_try) {
                notifyAbortPrintJob(-6, 0);
            }
            done(-6, DV);
            return -6;
        }
        // _printStart marks that the printer accepted the job, which doPrint requires before it
        // uses _printingPage for a resume.
        _printingPage = 0;
        _printStart = true;

        /*************************/
        /*** Start job (first) ***/
        /*************************/

        _drawCallback.beginJob();

        int pages;
        pages = _drawCallback.getNumberOfPages();
        // A job with no pages ends quietly through done, with no abort notification.
        if (pages == 0) {
            LWPrintLogger.w("PrintController.executePrint", "pages=" + pages);
            done(0, DV);
            return 0;
        }

        if (!sendJobEnvironmentCommand()) {
            LWPrintLogger.d("PrintController.executePrint", "send(Environment) communication error error");
            if (!isResumeJobStatus(-6) && is_first_try) {
                notifyAbortPrintJob(-6, DV);
            }
            done(-6, DV);
            return -6;

        }
        // Set Demand Status

        commandError = _accessManager.setRequestStatus();
        if (!commandError) {
            LWPrintLogger.d("PrintController.executePrint", "Request status command error");
            if (!isResumeJobStatus(-6) && is_first_try) {
                notifyAbortPrintJob(-6, DV);
            }
            done(-6, DV);
            return -6;
        }

        /***********************/
        /*** for multi-copy  ***/
        /***********************/
        _copies = _resumeCopiesNumber;
        boolean is_process = false;

        // Starts at the resume copy and, for that copy only, at the resume page. Later copies
        // begin at page 1 because _resumePageNumber is reset at the end of each copy.
        for (; _copies < _copiesParam; _copies++) {
            LWPrintLogger.d("PrintController.executePrint", "Print loop copies: " + _copies);

            _pageNumber = _resumePageNumber;
            for (; _pageNumber <= pages; _pageNumber++) {

                LWPrintLogger.d("PrintController.executePrint", "Print loop page No. " + _pageNumber);

                /***********************/
                /*** Start page ***/
                /***********************/
                _jobProgress = 0;
                // An exception from beginPage ends the job through done, without an abort
                // notification.
                try {
                    _drawCallback.beginPage(_pageNumber);
                } catch (Exception e) {
                    LWPrintLogger.e("PrintController.executePrint", "Print SDK error! Illegal form data.", e);
                    done(0, DV);
                    return 0;
                }

                /*************************/
                /*** Set Environment ***/
                /*************************/

                int row = 0;
                // Example: a height of 2500 gives bands of 1024, 1024 and 452 rows. step is
                // computed once from the first band, 1024/2500 = 0.4096, so progress reaches
                // 1.2288 and is clamped to 1.
                int band_height = PRINT_CONTROLLER_BANDING_SIZE;
                int height = getImageHeight(_pageNumber);
                int width = getImageWidth(_pageNumber);
                if (PRINT_CONTROLLER_BANDING_SIZE > height) {
                    band_height = height;
                }

                // A page with a non-positive size ends the job quietly through done.
                if (height <= 0 || width <= 0) {
                    LWPrintLogger.d("PrintController.executePrint", "Print SDK error! Illegal form data.");
                    done(0, DV);
                    return 0;
                }

                // The page environment gets the rotated height and width plus the callback's
                // content margin.
                if (!sendPageEnvironmentCommand(height, width, getContentMargin(_pageNumber))) {
                    LWPrintLogger.d("PrintController.executePrint", "send(Environment) communication error error");
                    if (!isResumeJobStatus(-6) && is_first_try) {
                        notifyAbortPrintJob(-6, DV);
                    }
                    done(-6, DV);
                    return -6;
                }

                // Records that at least one page environment was sent. Without it, no print-end
                // command or after-print check follows.
                is_process = true;


                /*************************/
                /*** Send banding data ***/
                /*************************/
                float step = (float) band_height / (float) height;

                while (row < height) {
                    if (row + band_height > height) {
                        band_height = height - row;
                    }

                    LWPrintLogger.d("PrintController.executePrint", "banding loop row: " + row + ", rowCount: " + band_height + ", width: " + height
                            + ", step: " + step + ", _jobProgress: " + _jobProgress);

                    byte[] image_dat = getImageData(_pageNumber, row, band_height);
                    if (image_dat == null) {
                        done(0, DV);
                        return 0;
                    }

                    // Bytes per packed row at one bit per pixel, rounded up: a width of 100 gives
                    // 13.
                    int image_dat_width = (width + 7) / 8;

                    // Each row costs an 8-byte header from makeRasterCommand plus the packed bits,
                    // so width 100 with a 1024-row band needs (13+8)*1024 = 21504 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate((image_dat_width + 8) * band_height);
                    byte[] rasterData = new byte[width];
                    byte[] bitmapData = new byte[image_dat_width];
                    for (int i = 0; i < band_height; i++) {
                        System.arraycopy(image_dat, width * i, rasterData, 0, width);
                        // Rows are converted one at a time from the grayscale band. bitmapData is
                        // reused for each row after being copied into the buffer.
                        int retVal = _commandFilter.convertBitmapToRaster(width, 1, rasterData, bitmapData);

                        if (retVal != 0) {
                            // Raster conversion error
                            LWPrintLogger.d("PrintController.executePrint", "banding loop rasterData bitmapToRaster error.");
                            if (is_first_try) {
                                notifyAbortPrintJob(-4, DV);
                            }
                            done(-4, DV);
                            return -4;
                        }

                        buffer.put(makeRasterCommand(width));
                        buffer.put(bitmapData);
                    }
                    // Sends only the bytes written so far, which is the whole buffer once every
                    // row has converted.
                    if (!_connection.send(buffer.array(), buffer.position())) {
                        if (!isResumeJobStatus(-6)) {
                            LWPrintLogger.d("PrintController.executePrint", "send(raster) communication error error");
                            if (is_first_try) {
                                notifyAbortPrintJob(-6, DV);
                            }
                        }
                        done(-6, DV);
                        return -6;
                    }

                    // These two models get a 100 ms pause after every band.
                    if (_modelNumber == LWPrintModelNumber.ModelNumberLW600P || _modelNumber == LWPrintModelNumber.ModelNumberOK600P) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            // Empty
                        }
                    }

                    /*****************************/
                    /*** check status for printing ***/
                    /*****************************/

                    DV = checkStatusForPrinting(DevicePhase.DevicePhasePrintProcessing);
                    // The processing phase reads status through getPrinterStatusProcessing with
                    // the previous map, and is then mapped as the printing phase.
                    if (DV != 0) {
                        if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
                            if (!isResumeJobStatus(-6) && is_first_try) {
                                notifyAbortPrintJob(-6, 0);
                            }
                            done(-6, DV);
                            return -6;
                        }
                        LWPrintLogger.d("PrintController.executePrint", "checkStatusForPrinting error: " + DV);
                        // A device error stops sending bands but keeps the connection open. The
                        // page gets no endPage or form feed, and the copy loop stops below.
                        break;
                    } else {
                        row += band_height;

                        _jobProgress += step;
                        if (_jobProgress > 1) {
                            _jobProgress = (float) 1.0;
                        }
                        LWPrintLogger.d("PrintController.executePrint", "_jobProgress=" + _jobProgress + ", step=" + step);

                        // Cancel is checked after each band, so a page stops within one band of
                        // the request.
                        if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                            // Cancel job
                            break;
                        }
                    }
                }


                // The form feed byte ends each completed page. A cancelled or failed page leaves
                // the page loop without it.
                if (0 == DV && !_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {

                    _drawCallback.endPage();

                    /***********************/
                    /*** end page  ***/
                    /***********************/

                    LWPrintLogger.d("PrintController.executePrint", "Form Feed");

                    byte[] form_feed = new byte[1];
                    form_feed[0] = (byte) 0x0C;
                    if (!_connection.send(form_feed, form_feed.length)) {
                        LWPrintLogger.d("PrintController.executePrint", "send(FF) communication error error");
                        if (!isResumeJobStatus(-6) && is_first_try) {
                            notifyAbortPrintJob(-6, DV);
                        }
                        done(-6, DV);
                        return -6;
                    }
                } else {
                    break;
                }
            }
            // On Bluetooth, a device error is reported as -5 and ends the job at once. On other
            // transports the loop stops, and the print-end and after-print checks below still run.
            if (DV != 0) {
                LWPrintLogger.d("PrintController.executePrint", "cover error hook. CS=0 / DS=" + DV);
                if (isBlueToothConnection()) {
                    if (is_first_try) {
                        notifyAbortPrintJob(-5, DV);
                    }
                    done(0, DV);
                    return 0;
                }
                break;
            }
            if (_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                break;
            }
            _resumePageNumber = 1;
        }
        // Forcing the counters to the last copy and page makes getPageNumberOfPrinting report the
        // total: 2 copies of 3 pages give 3 + 1*3 = 6.
        _copies = _copiesParam - 1;
        _pageNumber = pages;

        // No page environment was sent, so there is nothing to end on the printer.
        if (!is_process) {
            done(0, DV);
            return 0;
        }

        LWPrintLogger.d("PrintController.executePrint", "Print End check");

        // On cancel the print-end command below is not sent, but the after-print check still runs
        // and handles the cancel.
        notifyChangePrintJobPhase(3);

/*********************/
/*** send print end ***/
/*********************/
        if (!_accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
            if (!_connection.send(OPERATION_SEND_PRINT_END, OPERATION_SEND_PRINT_END.length)) {
                LWPrintLogger.d("PrintController.executePrint", "send(Print End) communication error error");
                if (!isResumeJobStatus(-6) && is_first_try) {
                    notifyAbortPrintJob(-6, DV);
                }
                done(-6, DV);
                return -6;
            }
        }

/*******************************/
/*** check status for afterprint ***/
/*******************************/
        DV = checkStatusForAfterPrint(DevicePhase.DevicePhasePrinting);
        int result;
        // When the Operation value is Reprint and resume is possible, the result stays 0 without
        // an abort notification, and doPrint decides on a retry from ER.
        if (DV != 0 && !isResumeJobStatus(0)) {
            if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
                if (!isResumeJobStatus(-6) && is_first_try) {
                    notifyAbortPrintJob(-6, 0);
                }
                result = -6;
            } else {
                // An error with ST present is reported as -5, while the method returns 0.
                LWPrintLogger.d("PrintController.executePrint", "checkStatusForAfterPrint error");
                if (is_first_try) {
                    notifyAbortPrintJob(-5, DV);
                }
                result = 0;
            }
        } else {
            result = 0;
        }
        done(result, DV);
        return result;
    }

    /**
     * Bluetooth is recognized by the connection's class, not by the printer type string.
     */
    private boolean isBlueToothConnection() {
        LWPrintLogger.d("PrintController.isBlueToothConnection", "_connection = " + _connection.getClass().getSimpleName());
        LWPrintLogger.d("PrintController.isBlueToothConnection", "_accessManager = " + _accessManager.getClass().getSimpleName());

        LWPrintLogger.d("PrintController.isBlueToothConnection", "isBlueTooth = " + (_connection instanceof DeviceConnectionBluetooth));

        return _connection instanceof DeviceConnectionBluetooth;
    }


    /**
     * Ends a job that reached the open device. DV is the result code and DVoriginal the device
     * status. A device status with a 0 result resets the printer and, unless the status is 35,
     * waits for idle. The request status is cleared unless the result is -6. The connection is
     * always closed, the lock released and progress set to zero.
     */
    private void done(int DV, int DVoriginal) {
        _drawCallback.endJob();

        LWPrintLogger.d("PrintController.executePrint", "Print Done");

        if (DVoriginal != 0 && DV == 0) {
            // Device reset status
            resetPrinterWait();
            if (DVoriginal != 35) {
                // Check printing wait state
                idleWait();
            }
        }

        if (DV != -6) {
            // Reset Demand Status
            boolean commandError = _accessManager.resetRequestStatus();
            if (!commandError) {
                LWPrintLogger.d("PrintController.executePrint", "Request status command error");
                notifyAbortPrintJob(-6, DVoriginal);
            }
        }

        _connection.printProcessing = false;
        _connection.close();
        _accessManager.releaseAccess();

        _jobProgress = 0;

        LWPrintLogger.d("PrintController.executePrint", "DeviceAccessStatusDisconnectionSuccess");
    }

    /**
     * Reads status through printerStatusAccess. Returns -6 for a failed access, -1 when no ST was
     * read, and otherwise an OperationMode value, which is also stored under Operation. Missing
     * tape width, kind, ink ribbon, tape option and Operation keys are filled with 0, so
     * CommandFilter receives all four tape values.
     */
    private int checkStatusForBeforePrint(DemandOperation operation) {
        int CS = 0;
        int DV = 0;
        OperationMode operationMode;

        _LWStatus = printerStatusAccess();
        if (_LWStatus != null && _LWStatus.containsKey(LabelWriterStatusKeyOperationStatus) && _LWStatus.get(LabelWriterStatusKeyOperationStatus) == -6) {
            return -6;
        }

        if (_LWStatus == null || _LWStatus.get(LabelWriterStatusKeyStatus) == null) {
            return -1;
        }


        if (!_LWStatus.containsKey(LabelWriterStatusKeyTapeWidth)) {
            _LWStatus.put(LabelWriterStatusKeyTapeWidth, 0);
        }
        if (!_LWStatus.containsKey(LabelWriterStatusKeyTapeKind)) {
            _LWStatus.put(LabelWriterStatusKeyTapeKind, 0);
        }

        if (!_LWStatus.containsKey(LabelWriterStatusKeyInkRibbon)) {
            _LWStatus.put(LabelWriterStatusKeyInkRibbon, 0);
        }
        if (!_LWStatus.containsKey(LabelWriterStatusKeyTapeOption)) {
            _LWStatus.put(LabelWriterStatusKeyTapeOption, 0);
        }
        if (!_LWStatus.containsKey(LabelWriterStatusKeyOperationStatus)) {
            _LWStatus.put(LabelWriterStatusKeyOperationStatus, 0);
        }

        if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
            CS = _LWStatus.get(LabelWriterStatusKeyStatus);
        }
        if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
            DV = _LWStatus.get(LabelWriterStatusKeyError);
        }


        Map<String, Integer> status = new HashMap<String, Integer>();
        status.put(LabelWriterStatusKeyTapeWidth, _LWStatus.get(LabelWriterStatusKeyTapeWidth));
        status.put(LabelWriterStatusKeyTapeKind, _LWStatus.get(LabelWriterStatusKeyTapeKind));
        status.put(LabelWriterStatusKeyInkRibbon, _LWStatus.get(LabelWriterStatusKeyInkRibbon));
        status.put(LabelWriterStatusKeyTapeOption, _LWStatus.get(LabelWriterStatusKeyTapeOption));

        _commandFilter.setLwStatus(status);

        operationMode = OperationMode.valueOf(0);

        // On a retry, a print demand that finds the same nonzero ER as at the suspend yields
        // DeviceErrorReprint without consulting CommandFilter.
        if (_resumeJob && _lastSuspendJobStatusError == DV && DV != 0 && operation == DemandOperation.DemandOperationPrint) {
            operationMode = OperationMode.OperationModeDeviceErrorReprint;
        } else {
            PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
            if (model_num == null) {
                model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
            } else {
                model_num = PrintCoreModelNumber.valueOf(_modelNumber);
            }
            operationMode = _commandFilter.getOperationFromStatus(operation, DevicePhase.DevicePhaseIdle, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DV), model_num);
        }
        _LWStatus.put(LabelWriterStatusKeyOperationStatus, operationMode.getValue());

        return operationMode.getValue();
    }

    /**
     * Reads status and returns -1 when no ST came back. Otherwise it returns the OperationMode
     * value for the phase, stored under Operation, and advances _printingPage from the PP key.
     */
    private int checkStatusForPrinting(DevicePhase devicePhase) {
        int CS = 0;
        int DV = 0;
        DemandOperation _operation;
        int _printPage;

        // The processing phase passes the previous map to getPrinterStatusProcessing, then is
        // treated as the printing phase for mapping.
        if (devicePhase == DevicePhase.DevicePhasePrintProcessing) {
            devicePhase = DevicePhase.DevicePhasePrinting;
            _LWStatus = _accessManager.getPrinterStatusProcessing(_LWStatus);
        } else {
            _LWStatus = _accessManager.getPrinterStatus();
        }

        if (_LWStatus == null || !_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
            return -1;
        }

        if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
            CS = _LWStatus.get(LabelWriterStatusKeyStatus);
        }
        if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
            DV = _LWStatus.get(LabelWriterStatusKeyError);
        }
        OperationMode operationMode;

        _operation = DemandOperation.DemandOperationPrint;
        if (devicePhase == DevicePhase.DevicePhaseTapeFeeding) {
            _operation = DemandOperation.DemandOperationTapeFeed;
        }

        _printPage = _LWStatus.get(LabelWriterStatusKeyPrintPage);
        // While nothing has been counted yet, a PP above 1 is ignored: with _printingPage at 0, a
        // reported 5 is dropped but 1 is accepted. Once the count is nonzero, any value is taken.
        if (_printingPage == 0 && _printPage > (_printingPage + 1)) {
            // Ignore a stale page number reported before printing has advanced
            LWPrintLogger.w("Print SDK", "Got old print page: " + _printPage);
        } else {
            _printingPage = _printPage;
        }
        LWPrintLogger.d(TAG, "checkStatusForPrinting: ST:" + CS + " ER:" + DV + " _printingPage:" + _printingPage);
        PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
        if (model_num == null) {
            model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
        } else {
            model_num = PrintCoreModelNumber.valueOf(_modelNumber);
        }
        operationMode = _commandFilter.getOperationFromStatus(_operation, devicePhase, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DV), model_num);
        _LWStatus.put(LabelWriterStatusKeyOperationStatus, operationMode.getValue());

        return operationMode.getValue();
    }

    /**
     * Waits after a job until the printer is done. It sleeps 500 ms, then polls every 50 ms while
     * ER shows no error or a cancel is pending. It returns 0 once the printer has been seen
     * feeding or printing and is back at Idle without error. On an error it maps the status to an
     * OperationMode value.
     */
    private int checkStatusForAfterPrint(DevicePhase devicePhase) {
        LWPrintLogger.d(TAG, "checkStatusForAfterPrint: " + devicePhase.getIntValue());

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        int CS = 0;
        int DV = 0;
        OperationMode operationMode;
        DemandOperation _operation;
        boolean _changeStatus = false;
        boolean _processCancel = false;

        while (true) {
            _LWStatus = _accessManager.getPrinterStatusForAfterPrint();

            // Applies only to print jobs, since tape feeds leave _printing false. The first cancel
            // seen resets the printer and re-enables status replies, then treats the job as under
            // way so that an Idle state ends the wait. After that, errors are read from ER2
            // instead of ER.
            if (_printing && _accessManager.isCancelRequest(_cancelRequest, _LWStatus)) {
                LWPrintLogger.d(TAG, "checkStatusForAfterPrint: [[[CANCEL]]]");
                if (!_processCancel) {
                    LWPrintLogger.d(TAG, "checkStatusForAfterPrint: ResetPrinter");
                    resetPrinterWait();
                    boolean geterror = !_accessManager.setRequestStatus();
                    if (geterror) {
                        LWPrintLogger.d(TAG, "Request status command error");
                        return -1;
                    }
                    _processCancel = true;
                    _changeStatus = true;
                }
            }

            // Returns -1 as soon as status can no longer be read.
            if (_LWStatus == null || !_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
                return -1;
            }

            _printingPage = _LWStatus.get(LabelWriterStatusKeyPrintPage);

            if (_LWStatus.containsKey(LabelWriterStatusKeyStatus)) {
                CS = _LWStatus.get(LabelWriterStatusKeyStatus);
            } else {
                CS = 0;
            }
            if (!_changeStatus) {
                if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
                    DV = _LWStatus.get(LabelWriterStatusKeyError);
                } else {
                    DV = 0;
                }
            } else {
                if (_LWStatus.containsKey(LabelWriterStatusKeyErrorRemain)) {
                    DV = _LWStatus.get(LabelWriterStatusKeyErrorRemain);
                } else {
                    DV = 0;
                }
            }

            LWPrintLogger.d(TAG, "checkStatusForAfterPrint: ST:" + CS + " ER:" + DV + " Printing:" + _printingPage);

            // Seeing the printer feed or print marks the job as under way. Before that, an idle
            // printer does not end the wait.
            if (CS == PrintCoreStatus.PrintCoreStatusFeeding.getIntValue() || CS == PrintCoreStatus.PrintCoreStatusPrinting.getIntValue()) {
                _changeStatus = true;
            }

            LWPrintLogger.d(TAG, "checkStatusForAfterPrint: _printing=" + _printing + ", _cancelRequest=" + _cancelRequest + ", changeStatus=" + _changeStatus);
            if (_changeStatus) {
                if (CS == PrintCoreStatus.PrintCoreStatusIdle.getIntValue() && DV == PrintCoreDeviceStatus.PrintCoreDeviceStatusNoError.getIntValue()) {
                    LWPrintLogger.d(TAG, "checkStatusForAfterPrint: return LWPrintStatusError.NoError");
                    return 0;
                } else if (_cancelRequest && CS == PrintCoreStatus.PrintCoreStatusIdle.getIntValue()) {
                    LWPrintLogger.d(TAG, "checkStatusForAfterPrint: return LWPrintStatusError.NoError");
                    return 0;
                }
            }

            // Keeps polling while there is no error or a cancel is pending. An error without a
            // cancel leaves the loop to be mapped below.
            if (DV == PrintCoreDeviceStatus.PrintCoreDeviceStatusNoError.getIntValue() || _cancelRequest) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
        }

        _operation = DemandOperation.DemandOperationPrint;
        if (devicePhase == DevicePhase.DevicePhaseTapeFeeding) {
            _operation = DemandOperation.DemandOperationTapeFeed;
        }

        PrintCoreModelNumber model_num = PrintCoreModelNumber.valueOf(_modelNumber);
        if (model_num == null) {
            model_num = PrintCoreModelNumber.PrintCoreModelNumberLW1000P;
        } else {
            model_num = PrintCoreModelNumber.valueOf(_modelNumber);
        }
        operationMode = _commandFilter.getOperationFromStatus(_operation, devicePhase, PrintCoreStatus.valueOf(CS), PrintCoreDeviceStatus.valueOf(DV), model_num);
        _LWStatus.put(LabelWriterStatusKeyOperationStatus, operationMode.getValue());

        LWPrintLogger.d(TAG, "checkStatusForAfterPrint: return " + operationMode.getValue());

        // Worked example: with 2 copies of 3 pages the count becomes 5, which doPrint turns into
        // copy index 1 and page 3, so a resume starts with the final page.
        if (DV == PrintCoreDeviceStatus.PrintCoreDeviceStatusTapeEjectError.getIntValue() && _printing && _drawCallback != null) {
            // Treat every page as printed except the last one
            _printingPage = _copiesParam * _drawCallback.getNumberOfPages() - 1;
        }

        return operationMode.getValue();
    }

    /**
     * Sends a reset, then polls getPortStatus with no pause until it reports true or
     * RESET_PRINTER_TIMEOUT passes. A timeout is only logged, not reported.
     */
    private void resetPrinterWait() {
        LWPrintLogger.d(TAG, "resetPrinterWait...");

        _accessManager.resetPrinter();

        long start_time = System.currentTimeMillis();
        boolean success = false;

        while (true) {
            success = _accessManager.getPortStatus();
            if (success) {
                break;
            }

            if (System.currentTimeMillis() - start_time <= RESET_PRINTER_TIMEOUT) {
                // Waiting for reset processing
            } else {
                // Timeout
                break;
            }
        }
        LWPrintLogger.d(TAG, "resetPrinterWait done");
    }

    /**
     * Re-enables status replies, then polls every 200 ms until ST equals Idle or
     * STATUS_WAIT_TIMEOUT passes. A failed request-status command returns at once.
     */
    private void idleWait() {
        LWPrintLogger.d(TAG, "idleWait...");

        boolean commandError = !_accessManager.setRequestStatus();
        if (commandError) {
            LWPrintLogger.d(TAG, "idleWait command error");
            return;
        }

        long start_time = System.currentTimeMillis();
        while (true) {
            Map<String, Integer> status = _accessManager.getPrinterStatus();
            if (status != null && status.containsKey(LabelWriterStatusKeyStatus) && status.get(LabelWriterStatusKeyStatus) != null && status.get(LabelWriterStatusKeyStatus) == PrintCoreStatus.PrintCoreStatusIdle.getIntValue()) {
                return;
            }
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                // empty
            }
            if (System.currentTimeMillis() - start_time <= STATUS_WAIT_TIMEOUT) {
                // Waiting for idle state
            } else {
                // Timeout
                break;
            }
        }
        LWPrintLogger.d(TAG, "idleWait done");
    }

    /**
     * Records ER as the suspend error, sends a suspend notification with lwstatus as the error
     * status, and blocks until resumeOfPrint or cancelPrint is called. Returns whether a resume
     * was requested, and clears that flag. _LWStatus must be non-null, which doPrint checks before
     * calling.
     */
    private boolean waitForUserRequest(int lwstatus) {
        int DV;
        _resumeRequest = false;

        if (_LWStatus.containsKey(LabelWriterStatusKeyError)) {
            DV = _LWStatus.get(LabelWriterStatusKeyError);
        } else {
            DV = 0;
        }

        _lastSuspendJobStatusError = DV;

        LWPrintLogger.d(TAG, "waitForUserRequest: StatusErrorTapeEnd error. " + "Page : [" + _printingPage + "]");

        notifySuspendPrintJob(lwstatus, DV);

        // Wait until the user resumes or cancels
        while (!_cancelRequest && !_resumeRequest) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                // empty
            }
        }
        boolean resume = _resumeRequest;
        _resumeRequest = false;
        return resume;
    }

    /**
     * A pending cancel or a model without resume support is never resumable. Otherwise, an
     * Operation value of Reprint or an lwstatus of -6 makes the failure resumable.
     */
    private boolean isResumeJobStatus(int lwstatus) {
        boolean ret = false;

        if (_cancelRequest) {
            return false;
        }

        if (!_resumeJobSupport) {
            return false;
        }

        if (_LWStatus != null && _LWStatus.containsKey(LabelWriterStatusKeyOperationStatus) && _LWStatus.get(LabelWriterStatusKeyOperationStatus) != null && _LWStatus.get(LabelWriterStatusKeyOperationStatus) == OperationMode.OperationModeReprint.getValue()) {
            ret = true;
        }
        if (lwstatus == -6) {
            ret = true;
        }

        return ret;
    }

    /**
     * Polls every 100 ms until _statusFetching clears or WAIT_FOR_STATUS_PROCESS_TIMEOUT passes,
     * then continues in either case.
     */
    private void waitForStatusProcess() {
        long start_time = System.currentTimeMillis();
        while (true) {
            if (!_statusFetching) {
                break;
            }
            if (System.currentTimeMillis() - start_time <= WAIT_FOR_STATUS_PROCESS_TIMEOUT) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
        }
    }

    /**
     * CommandFilter fills the 1024-byte buffer from the parameters set in executePrint and returns
     * how many bytes to send.
     */
    private boolean sendJobEnvironmentCommand() {
        boolean success = true;
        byte[] buffer = new byte[1024];
        int length;

        length = _commandFilter.createJobEnvironmentCommand(buffer);

        if (!_connection.send(buffer, length)) {
            success = false;
        }
        return success;
    }

    /**
     * Works like the job environment, but passes the page size, margin and command level to
     * CommandFilter.
     */
    private boolean sendPageEnvironmentCommand(int height, int width, int contentMargin) {
        boolean success = true;
        byte[] buffer = new byte[1024];
        int length;

        length = _commandFilter.createPageEnvironmentCommand(buffer, height, width, contentMargin, _commandLevel);

        if (!_connection.send(buffer, length)) {
            success = false;
        }
        return success;
    }


    /**
     * Copies only Integer and Boolean entries, turning Booleans into 1 or 0. For example,
     * copies=2, halfcut=true and x=2.5 become copies=2 and halfcut=1.
     */
    private Map<String, Integer> convertToIntegerMap(Map<String, Object> sourceMap) {
        Map<String, Integer> destinationMap = new HashMap<String, Integer>();
        for (Map.Entry<String, Object> entry : sourceMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                destinationMap.put(entry.getKey(), (int) value);
            } else if (value instanceof Boolean) {
                destinationMap.put(entry.getKey(), ((boolean) value) ? 1 : 0);
            }
        }
        return destinationMap;
    }


    /**
     * Builds the 8-byte header sent before every packed raster row. Worked example: a width of 300
     * gives byte 6 = 0x2C and byte 7 = 0x01.
     */
    private byte[] makeRasterCommand(int width) {

        byte[] buffer = new byte[8];

        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x2E; // Command="<ESC>."
        buffer[2] = (byte) 0x00;
        buffer[3] = (byte) 0x00;
        buffer[4] = (byte) 0x00;
        buffer[5] = (byte) 0x01;
        buffer[6] = (byte) ((width & 0xFF));
        buffer[7] = (byte) (((width >> 8) & 0xFF)); // Raster width, low byte then high byte

        return buffer;
    }
}

/*
 * Shows a list of checklist questions as rows with a title and an input field, and writes each
 * field's text back into its question's answer as a one-entry JSON list. For temperature
 * questions, touching the field starts a handler loop that refills it every 100 ms with the first
 * sensor's reading. If no device is connected, the touch instead opens MainActivity. Two ThermaLib
 * callback sets keep mDevice current and stop the loop on a button press or shutdown. release()
 * must be called to end the loop and both registrations, and getList() returns the answers only
 * when every mandatory one is filled.
 */
package com.obdetro.resinity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdetro.resinity.R;
import com.obdetro.resinity.TemperatureSensor.MainActivity;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.utils.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.Sensor;
import uk.co.galnorio.thermalib.ThermaLib;

public class AdapterTempAddTemperatureDialog extends RecyclerView.Adapter<AdapterTempAddTemperatureDialog.ViewHolder> {
    private static final String TAG = "CookingAndCoolingAdapter";
    /**
     * Static, so building a new adapter replaces the list that every instance and every watcher
     * reads and writes.
     */
    private static List<MDQuestion> data;
    /**
     * Runs the single reading loop; removeCallbacksAndMessages(null) drops every pending post at
     * once.
     */
    Handler handler = new Handler();
    /**
     * Holds the loop's current Runnable, which it sets each run so it can repost itself.
     */
    Runnable runnable;
    /**
     * This is both the delay before the first reading and the gap between readings, giving about
     * ten updates a second.
     */
    int delay = 100; //milliseconds
    /**
     * Set on the first touch that finds no connected device, so MainActivity is launched only
     * while this is still false.
     */
    public boolean isLounchTemp = false;
    Context context;
    /**
     * This is the device the loop reads. It can be replaced by the first listed device at
     * construction and by the second callback set afterwards.
     */
    private Device mDevice; // current selected device.
    private ThermaLib mThermaLib; // Thermalib instance.
    private Object mThermaLibCallbackHandle; // Handle to thermalib callback.
    private Object mCallbacksHandle;

    public AdapterTempAddTemperatureDialog(List<MDQuestion> data, Context context, Device device) {
        AdapterTempAddTemperatureDialog.data = data;
        this.mDevice = device;
        this.context = context;
        mThermaLib = ThermaLib.instance(context);
        // Both handles are kept so that release() can end both registrations.
        mThermaLibCallbackHandle = mThermaLib.registerCallbacks(mThermalibCallback, TAG);
        mCallbacksHandle = mThermaLib.registerCallbacks(mThermalibCallbacks, TAG);

        // When the library already lists devices, the first one replaces the device passed in;
        // otherwise the passed device is kept.
        if (mThermaLib.getDeviceList() != null) {
            if (mThermaLib.getDeviceList().size() > 0) {
                mDevice = mThermaLib.getDeviceList().get(0);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_temp_list_item, parent, false);
        // Each holder gets its own watcher, which is attached once and pointed at a new question
        // on every bind.
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This must come first: setInputType below rewrites the field and fires the watcher, so
        // the watcher has to point at this row's question and not the row bound before.
        holder.textListener.updatePosition(position);
        holder.textView.setText(data.get(position).getText());
        holder.editText.setHint(data.get(position).getHelp_text());
        // Setting the input type sets the field's text again, which the watcher stores: the saved
        // value is read first and shown after it.
        String[] saved = new Gson().fromJson(data.get(position).getAnswer(), String[].class);
        // The answer type is matched without regard to case; every other type is handled as free
        // text.
        if (data.get(position).getAnswer_type().equalsIgnoreCase("temperature")) {
            // Signed decimal input allows readings such as -18.5.
            holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.editText.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Cancels any loop already running, for this row or another, so only one field
                    // is refreshed at a time.
                    handler.removeCallbacksAndMessages(null);

                    // The loop starts only when the library lists at least one device and the
                    // current device reports itself connected.
                    if (mThermaLib.getDeviceList().size() > 0 && mDevice.isConnected()) {
                        // Keep refreshing the field with the live sensor reading
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Stops once the holder shows another row, or none, so a recycled
                                // field is not written into.
                                if (holder.getAdapterPosition() != position) return;
                                runnable = this;
                                setReadingField(holder.editText, 0);
                                // Reposts itself, so the loop runs until the handler is cleared or
                                // the holder moves to another row.
                                handler.postDelayed(runnable, delay);
                            }
                        }, delay);
                    } else {
                        handler.removeCallbacksAndMessages(null);

                        // Without a device, the connect screen is shown once with a prompt instead
                        // of starting the loop.
                        if (!isLounchTemp) {
                            isLounchTemp = true;
                            Toast.makeText(context, "Please connect device to capture temperature.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    // Temperature fields are filled from the sensor, so the soft keyboard is
                    // hidden on every touch.
                    Helper.hideKeyboard(context, v);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so the field still takes focus
                    // and its cursor.
                    return false;
                }
            });
        } else {
            // Non-temperature answers are free text that starts each sentence with a capital.
            holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Removes the temperature touch handler a recycled holder may still carry from an
            // earlier row.
            holder.editText.setOnTouchListener(null);
        }
        // The watcher re-encodes whatever is shown, so an empty field is stored as [""], which
        // getList counts as unanswered.
        holder.editText.setText(saved != null && saved.length > 0 ? saved[0] : "");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        EditText editText;
        MyCustomEditTextListener textListener;

        ViewHolder(View view, MyCustomEditTextListener textListener) {
            super(view);
            textView = view.findViewById(R.id.titleTV);
            editText = view.findViewById(R.id.tempET);
            this.textListener = textListener;
            // The watcher is added only here, once per holder, so rebinding never stacks a second
            // one.
            editText.addTextChangedListener(textListener);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * This is the index into the shared list that the field writes to, set by the latest bind.
         */
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        /**
         * Typing 4 then 5 stores ["4"] and then ["45"]. A reading of 3.2 stores ["3.2"], and
         * status text such as Fault is stored as ["Fault"].
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores every keystroke and every live reading straight into the shared question
            // list, as the one-entry JSON list every answer is kept in.
            data.get(position).setAnswer(new Gson().toJson(Collections.singletonList(s.toString())));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Stops the reading loop and both callback registrations once the dialog closes; the loop
     * would otherwise keep writing readings into the questions' answers.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        mThermaLib.deregisterCallbacks(mThermaLibCallbackHandle);
        mThermaLib.deregisterCallbacks(mCallbacksHandle);
    }

    public List<MDQuestion> getList() {
        boolean isError = false;
        // Every question is checked; finding one missing answer does not end the loop.
        for (MDQuestion checkList : data) {
            // A mandatory question has mandatory "1"; "", [] and [""] count as no answer.
            if (checkList.getMandatory().equalsIgnoreCase("1") && Arrays.asList("", "[]", "[\"\"]").contains(checkList.getAnswer())) {
                isError = true;
            }
        }

        // A missing answer rebinds all rows and returns an empty list. An empty question list is
        // also returned empty, unchanged.
        if (isError) {
            notifyDataSetChanged();
            return new ArrayList<>();
        }
        // The shared list itself is returned, so the caller's changes reach the adapter.
        return data;
    }

    /**
     * Of this full callback set, only notifications do any work here.
     */
    ThermaLib.ClientCallbacks mThermalibCallback = new ThermaLib.ClientCallbacks() {

        @Override
        public void onNewDevice(Device detectedDevice, long timestamp) {

        }

        @Override
        public void onDeviceReady(Device connectedDevice, long timestamp) {

        }

        @Override
        public void onUnexpectedDeviceDisconnection(Device connectedDevice, long timestamp) {
        }

        @Override
        public void onScanComplete(int code, int deviceCount) {

        }

        @Override
        public void onDeviceUpdated(Device updatedDevice, long timestamp) {


        }

        @Override
        public void onRssiUpdated(Device device, int newRssi) {

        }

        @Override
        public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState newConnectionState, long timestamp) {
        }

        @Override
        public void onBatteryLevelReceived(Device batteryDevice, int percent, long timestamp) {

        }

        @Override
        public void onDeviceDeleted(String deviceAddress, int transportType) {


        }

        @Override
        public void onMessage(Device device, String text, long timestamp) {

        }

        @Override
        public void onDeviceNotificationReceived(Device device, int type, byte[] data, long timestamp) {
            // Only the current device's notifications are handled.
            if (device == mDevice)
                switch (type) {

                    // A button press stops the loop, leaving the last reading in the field.
                    case Device.NotificationType.BUTTON_PRESSED:

                        handler.removeCallbacksAndMessages(null);
                        break;
                    // A shutdown stops the loop so the device is no longer polled.
                    case Device.NotificationType.SHUTDOWN:

                        handler.removeCallbacksAndMessages(null);
                        break;
                }

        }

        @Override
        public void onRefreshComplete(Device device, long timestamp) {

        }
    };
    /**
     * Built on ClientCallbacksBase, so only the overridden events are handled.
     */
    ThermaLib.ClientCallbacks mThermalibCallbacks = new ThermaLib.ClientCallbacksBase() {

        @Override
        public void onDeviceUpdated(Device updatedDevice, long timestamp) {
            // Whatever device reports an update becomes the current one, so with several devices
            // the last to report wins.
            mDevice = updatedDevice;
        }

        @Override
        public void onNewDevice(Device detectedDevice, long timestamp) {

        }

        @Override
        public void onScanComplete(int reason, int numDevices) {

        }

        @Override
        public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState newConnectionState, long timestamp) {
            // Any connection change also replaces the current device with the one reported.
            mDevice = device;
        }
    };

    /**
     * -9999.0 is shown as "-", and any other reading is shown to one decimal in the default
     * locale, so 3.14159 becomes 3.1.
     */
    public String formatReadingValue(float reading) {
        if (reading == -9999.0F)
            return "-";
        else
            return String.format("%.1f", reading);
    }

    void setReadingField(EditText textView, int index) {
        String text = "Device is off.";
        // An index at or beyond the sensor count, for example index 0 on a device with no sensors,
        // shows Device is off.
        if (index < mDevice.getSensors().size()) {
            Sensor sensor = mDevice.getSensor(index);

            if (!sensor.isEnabled())
                text = "Disabled";
            else if (sensor.isFault())
                text = "Fault";
            else {
                float reading = sensor.getReading();

                // The raw reading is converted to the device's current units before it is
                // formatted.
                reading = sensor.getDevice().inCurrentUnits(reading);
                text = formatReadingValue(reading);
            }
        }
        textView.setText(text);
    }
}

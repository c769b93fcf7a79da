/*
 * A dialog that lists the temperature questions passed to getInstance, connects to the first
 * ThermaLib device, and passes that device to the list adapter. Callers create it with
 * getInstance, so the questions travel in the fragment arguments and survive recreation. They must
 * also call setOnClickListener before the buttons can be tapped. Save and Cancel report only to
 * that listener, because onResume makes the dialog non-cancelable. onDestroyView releases the
 * adapter.
 */
package com.obdetro.resinity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.adapter.AdapterTempAddTemperatureDialog;
import com.obdetro.resinity.model.Checklist.MDQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.ThermaLib;
import uk.co.galnorio.thermalib.ThermaLibException;

public class TempDialogFragment extends DialogFragment {

    private List<MDQuestion> data;


    private Button cancelBtn;
    private Button saveBtn;


    private Device mDevice;
    private ThermaLib mThermaLib;
    private Object mThermaLibCallbackHandle;


    /**
     * The list is copied into a new ArrayList because putParcelableArrayList accepts only an
     * ArrayList.
     */
    public static TempDialogFragment getInstance(List<MDQuestion> data) {
        TempDialogFragment dialog = new TempDialogFragment();
        Bundle args = new Bundle();
        // MDQuestion is Parcelable, so the list goes in as a Parcelable list.
        args.putParcelableArrayList("data", new ArrayList<>(data));
        dialog.setArguments(args);
        return dialog;
    }


    /**
     * Only the first device in ThermaLib's list is used. If it is not connected, a connection is
     * requested and any ThermaLibException is just printed, so mDevice can be left unconnected.
     * With an empty list, mDevice keeps its previous value, which is null on first use.
     */
    private void tempProbe() {

        mThermaLib = ThermaLib.instance(getActivity());
        int deviceCount = mThermaLib.getDeviceList().size();

        if (mThermaLib.getDeviceList() != null && mThermaLib.getDeviceList().size() > 0) {

            mDevice = mThermaLib.getDeviceList().get(0);
            if (!mDevice.isConnected()) {
                try {
                    mDevice.requestConnection();
                } catch (ThermaLibException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.temp_dialog_fragment, container, false);
        if (getArguments() != null) {
            // Without arguments, data stays null and is passed to the adapter as it is.
            data = getArguments().getParcelableArrayList("data");
        }
        init(view);
        return view;
    }

    OnClickListener listener;
    private AdapterTempAddTemperatureDialog adapter;

    private void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        saveBtn = view.findViewById(R.id.saveBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        // tempProbe must run before the adapter is built, because the adapter receives mDevice at
        // construction.
        tempProbe();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterTempAddTemperatureDialog(data, getContext(), mDevice);
        // RecyclerView keeps up to ten scrolled-off rows and reuses them without binding them
        // again.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setAdapter(adapter);

        // The listener is called without a null check, so setOnClickListener must have been called
        // before a button is tapped.
        cancelBtn.setOnClickListener((v) -> {
            listener.onCancel();
        });

        saveBtn.setOnClickListener((v) -> {
            // A save goes to the listener only when the adapter's list is non-empty; otherwise the
            // user sees a toast and the dialog stays open.
            if (adapter.getList().size() > 0) {
                listener.onSave(adapter.getList());
            } else {

                Toast.makeText(getContext(), "Please fill the mandatory fields (highlighted in red)", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // The window is sized here on each resume, so the dialog fills the screen width and wraps
        // its height.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With cancelable off, back presses and outside touches do not dismiss the dialog, so only
        // the two buttons can end it.
        this.getDialog().setCancelable(false);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The adapter is released before the view is destroyed, each time the view goes away.
        adapter.release();
        super.onDestroyView();
    }

    public interface OnClickListener {
        void onSave(List<MDQuestion> question);

        void onCancel();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}

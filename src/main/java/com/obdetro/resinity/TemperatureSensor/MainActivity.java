/*
 * Lists thermometer devices known to ThermaLib, lets the user scan for them and connect or
 * disconnect, and shows a reading from a device's first sensor. onCreate checks Bluetooth, gets
 * the library instance and binds a DeviceListAdapter over the library's device list to the
 * ListView. Two callback objects are registered with the library in onResume and removed in
 * onPause. The first refreshes the list and the scan button. The second stores the device from
 * each notification and writes its reading into the reading field, after which the activity
 * finishes.
 */
package com.obdetro.resinity.TemperatureSensor;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdetro.resinity.R;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.Sensor;
import uk.co.galnorio.thermalib.ThermaLib;

public class MainActivity extends Activity
{
	private static final String TAG = "MainActivity";

	private ThermaLib mThermaLib;
	/**
	 * Handles returned by registerCallbacks in onResume, kept so onPause can deregister the
	 * matching callback objects.
	 */
	private Object mThermaLibCallbackHandle;
	private Object mCallbacksHandle;
	private DeviceListAdapter mAdapter;
	private ListView mListView;
	private Button mScanButton;

	/**
	 * Receives the formatted reading of the stored device's first sensor.
	 */
	TextView mReading1Field;
	/**
	 * Device from the latest notification; setReadingField reads its sensors, so it must be set
	 * before that call.
	 */
	private Device mDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_temperature);
		mReading1Field = findViewById(R.id.reading);
		checkBluetooth();
		// The library instance must exist before the adapter is built, because the adapter wraps
		// the library's device list.
		mThermaLib = ThermaLib.instance(this);
		mThermaLib.addSimulators(0);
		mAdapter = new DeviceListAdapter(this, mThermaLib.getDeviceList());
		initialiseUI();
	}

	@Override
	protected void onPause()
	{
		// Both handles are registered together in onResume, so this single check guards both
		// deregistrations.
		if (mThermaLibCallbackHandle != null)
		{
			mThermaLib.deregisterCallbacks(mThermaLibCallbackHandle);
			mThermaLibCallbackHandle = null;
			mThermaLib.deregisterCallbacks(mCallbacksHandle);
		}
		super.onPause();
	}

	private void toast(String msg)
	{
		Util.toast(this, msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mThermaLibCallbackHandle = mThermaLib.registerCallbacks(mThermalibCallbacks, TAG);
		mCallbacksHandle = mThermaLib.registerCallbacks(callbacks, TAG);
		// Redraws the list so it matches the library's device list on return to the foreground.
		mAdapter.notifyDataSetChanged();
	}

	public void onClick(View view)
	{
		// Connect buttons carry their Device as the view tag, so one handler serves every row.
		int id = view.getId();
		if (id == R.id.scanButton)
		{
			mThermaLib.startScanForDevices(5);
			// The scan button stays disabled until onScanComplete re-enables it.
			Util.setButton((Button) view, "scanning...", false);
		}
		else if (id == R.id.connectButton)
		{
			Device device = (Device) view.getTag();
			try
			{
				// Toggles the connection: a disconnected device is asked to connect, a connected
				// one to disconnect.
				if (!device.isConnected())
				{
					device.requestConnection();
				}
				else
				{
					device.requestDisconnection();
				}
			}
			catch (Exception e)
			{
				// Any failure from the connection request is shown as a toast with the exception's
				// message.
				Util.toast(this, e.getMessage());
			}
		}
	}

	ThermaLib.ClientCallbacks mThermalibCallbacks = new ThermaLib.ClientCallbacksBase()
	{
		@Override
		public void onScanComplete(int reason, int numberOfDevices)
		{
			// A non-zero reason counts as failure; otherwise the count is pluralised, so 1 gives
			// "1 device found" and 3 gives "3 devices found".
			if (reason != 0)
			{
				Util.toast(MainActivity.this, "Scan failed");
			}
			else
			{
				toast(String.format("%d device%s found", numberOfDevices, (numberOfDevices == 1 ? "" : "s")));
			}
			mAdapter.notifyDataSetChanged();
			// Restores the scan button whether or not the scan succeeded.
			Util.setButton(mScanButton, "SCAN", true);
		}
		@Override
		public void onNewDevice(Device device, long flags)
		{
			mAdapter.notifyDataSetChanged();
		}
		@Override
		public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState previousState, long flags)
		{
			mAdapter.setFieldsForDevice(device);
		}
		@Override
		public void onDeviceUpdated(Device device, long flags)
		{
			mAdapter.setFieldsForDevice(device);
			// Any device update closes the activity once that device's row has been refreshed.
			finish();
		}
	};

	private void initialiseUI()
	{
		mListView = findViewById(R.id.deviceList);
		mListView.setAdapter(mAdapter);

		mScanButton = findViewById(R.id.scanButton);

	}

	/**
	 * Only the notification callback does any work; every other method here is empty.
	 */
	ThermaLib.ClientCallbacks callbacks = new ThermaLib.ClientCallbacks() {
		@Override
		public void onScanComplete(int code, int deviceCount) {

		}

		@Override
		public void onBatteryLevelReceived(Device device, int batteryLevel, long timestamp) {

		}

		@Override
		public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState connectionState, long timestamp) {

		}

		@Override
		public void onDeviceDeleted(String deviceAddress, int transportType) {

		}

		@Override
		public void onDeviceNotificationReceived(Device device, int notificationId, byte[] bytes, long timestamp) {
			// remember the device and show the reading of its first sensor
			mDevice =device;
			setReadingField(mReading1Field, 0);
		}

		@Override
		public void onDeviceReady(Device device, long timestamp) {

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
		public void onUnexpectedDeviceDisconnection(Device device, long timestamp) {

		}
	};

	/**
	 * Picks one label in priority order: an index past the end of the sensor list gives "absent",
	 * then a disabled sensor "disabled", a faulted one "fault", and otherwise the formatted
	 * reading. For example, which 0 on a device with no sensors shows "absent". The activity
	 * finishes after the text is set.
	 */
	void setReadingField(TextView field, int which)
	{
		String reading;
		if (which >= mDevice.getSensors().size())
		{
			reading = "absent";
		}
		else
		{
			Sensor sensor = mDevice.getSensor(which);
			if (!sensor.isEnabled())
			{
				reading = "disabled";
			}
			else
			{
				if (sensor.isFault())
				{
					reading = "fault";
				}
				else
				{
					float value = sensor.getReading();
					// Converts the raw reading into the device's current units before formatting.
					value = sensor.getDevice().inCurrentUnits(value);
					reading = Util.formatReadingValue(value);
				}
			}
		}
		field.setText(reading);
		finish();
	}

	/**
	 * Returns true only when the Bluetooth service exists, the default adapter is present and
	 * enabled, BLE is supported and location permission is granted. Each stage that fails shows a
	 * dialog explaining why.
	 */
	private boolean checkBluetooth()
	{
		boolean bluetoothOK = false;
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null)
		{
			Util.showDialogMessage(this, "Bluetooth is not available");
		}
		else
		{
			BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
			if (ba == null || !ba.isEnabled())
			{
				Util.showDialogMessage(this, "Bluetooth is not enabled. " + "Real Bluetooth devices will not be accessible.");
			}
			else
			{
				boolean haveBLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
				if (!haveBLE)
				{
					Util.showDialogMessage(this, "Bluetooth Low Energy is not available on this Android phone/tablet. " + "Real Bluetooth devices will not be accessible.");
				}
				else
				{
					bluetoothOK = true;
				}
			}
		}

		if (bluetoothOK)
		{
			// Fails only when both coarse and fine location are denied; having either one granted
			// passes.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&&
					ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					)
			{
				Util.showDialogMessage(this, "To access real Bluetooth devices, you must " + "enabled Location Services for this app via Android Settings.");
				bluetoothOK = false;
			}

		}
		return bluetoothOK;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}

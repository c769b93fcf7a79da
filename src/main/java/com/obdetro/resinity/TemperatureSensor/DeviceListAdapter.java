package com.obdetro.resinity.TemperatureSensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdetro.resinity.R;

import java.util.List;

import uk.co.galnorio.thermalib.Device;

/**
 * Rows of the device list: name and connection state, and a connect button tagged with its Device.
 * Rows are inflated from the Activity, so the button's android:onClick reaches its onClick.
 */
class DeviceListAdapter extends BaseAdapter
{
	private final Context mContext;
	private final List<Device> mDevices;

	DeviceListAdapter(Context context, List<Device> devices)
	{
		mContext = context;
		mDevices = devices;
	}

	@Override
	public int getCount()
	{
		return mDevices.size();
	}

	@Override
	public Device getItem(int position)
	{
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, so every field below is set again for this position.
		View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_temperature_device, parent, false);
		Device device = getItem(position);
		((TextView) row.findViewById(R.id.deviceName)).setText(device.getDeviceName() + "\n" + device.getConnectionState());
		Button connectButton = row.findViewById(R.id.connectButton);
		connectButton.setText(device.isConnected() ? "Disconnect" : "Connect");
		// The tag lets the Activity's click handler tell which device's button was pressed.
		connectButton.setTag(device);
		return row;
	}

	/**
	 * Shows the device's current name and state in its row.
	 */
	void setFieldsForDevice(Device device)
	{
		// Redraws every visible row, so this device's row is rebuilt through getView with its
		// current name and state.
		notifyDataSetChanged();
	}
}

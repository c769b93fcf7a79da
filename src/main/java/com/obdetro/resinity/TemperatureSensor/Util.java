/*
 * Static UI helpers: short or custom-length toasts, a dialog with a single OK button, setting a
 * button's label and enabled state together, and formatting a reading.
 */
package com.obdetro.resinity.TemperatureSensor;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

class Util
{
	static void toast(Context context, String s, int duration)
	{
		Toast.makeText(context, s, duration).show();
	}

	static void toast(Context context, String s)
	{
		toast(context, s, Toast.LENGTH_SHORT);
	}

	static void showDialogMessage(Context context, String message)
	{
		AlertDialog.Builder abuilder = new AlertDialog.Builder(context);
		abuilder.setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
	}

	static void setButton(Button b, String label, boolean enabled)
	{
		b.setText(label);
		b.setEnabled(enabled);
	}

	static String formatReadingValue(float value)
	{
		// -9999 is shown as "-"; any other value gets one decimal place, so 21.46 becomes "21.5",
		// with the decimal separator of the default locale.
		if (value == -9999)
		{
			return "-";
		}
		return String.format("%.1f", value);
	}

}

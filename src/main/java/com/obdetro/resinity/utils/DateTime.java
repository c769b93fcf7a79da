package com.obdetro.resinity.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the app stores and shows them: dd/MM/yyyy (Utilities.ukDateFormatter), which the sync
 * parses back before upload.
 */
public class DateTime {
    private static DateTime dateTime;

    /**
     * Created on first use; it holds no state, so sharing one instance is harmless.
     */
    public static DateTime getInstance() {
        if (dateTime == null) {
            dateTime = new DateTime();
        }
        return dateTime;
    }

    /**
     * Epoch seconds as a date, e.g. "1600000000" gives "13/09/2020".
     */
    public String getDateFromTimeStamp(String timeStamp) {
        // Seconds times 1000 gives the milliseconds Date expects. A null or non-numeric string
        // throws NumberFormatException.
        return Utilities.ukDateFormatter.format(new Date(Long.parseLong(timeStamp) * 1000L));
    }

    /**
     * Opens a date picker on today; the picked date is written into textView.
     */
    public void showCalendar(Context context, final TextView textView) {
        // Only the date is changed later; the time of day stays as it is now.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, like Calendar's, so it is passed on unchanged.
                calendar.set(year, month, dayOfMonth);
                textView.setText(Utilities.ukDateFormatter.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}

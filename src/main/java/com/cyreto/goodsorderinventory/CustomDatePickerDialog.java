/*
 * Date picker dialog that rejects future dates: whenever the picked date changes it is compared
 * with the current moment and, if later, a toast is shown and the picker moves back to today.
 */
package com.cyreto.goodsorderinventory;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CustomDatePickerDialog extends DatePickerDialog {

    private Context mContext;

    public CustomDatePickerDialog(final Context context, final OnDateSetListener callBack, final int year,
            final int monthOfYear, final int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);

        mContext = context;
    }

    @Override
    public void onDateChanged(final DatePicker view, final int year, final int month, final int day) {
        super.onDateChanged(view, year, month, day);
        final Calendar curCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        // The clone keeps the current time of day and only its date is replaced, so picking today
        // gives an equal instant that is not after now and is accepted, while tomorrow is after
        // now and is reset.
        final Calendar dynCal = (Calendar) curCal.clone();
        dynCal.set(year, month, day);
        if (dynCal.after(curCal)) {
            Toast.makeText(mContext, "Date should be past or current  date.", Toast.LENGTH_SHORT).show();
            updateDate(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));
        }
    }
}

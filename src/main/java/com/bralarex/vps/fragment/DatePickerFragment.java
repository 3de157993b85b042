/*
 * Links a date dialog to one TextView held in mBirthdayTv, which both callbacks read:
 * onCreateDialog seeds the dialog from its text and onDateSet overwrites it. setBirthdayTv must
 * therefore be called before the dialog is shown.
 */
package com.bralarex.vps.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择出生日期：从生日栏的日期（没有或不可读时为今天）开始，选定后以 yyyy-MM-dd 写回该栏。
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * One formatter both parses the old text and formats the new, so the two always use the same
     * pattern.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TextView mBirthdayTv;

    public void setBirthdayTv(TextView birthdayTv) {
        mBirthdayTv = birthdayTv;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Empty text also throws ParseException here.
            calendar.setTime(mFormat.parse(mBirthdayTv.getText().toString().trim()));
        } catch (ParseException e) {
            // keeps today
        }
        // Calendar months are 0-based like the dialog's, so they pass through unchanged.
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The time of day stays at the current time, but the pattern prints only the date. Month
        // index 0 is written as 01.
        calendar.set(year, month, dayOfMonth);
        mBirthdayTv.setText(mFormat.format(calendar.getTime()));
    }
}

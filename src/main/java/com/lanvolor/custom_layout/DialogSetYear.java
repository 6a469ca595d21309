package com.lanvolor.custom_layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanvolor.R;

import java.util.Calendar;

/**
 * Classe che permette di creare un dialog che permetta di scegliere
 * un anno di riferimento .
 *
 */

public class DialogSetYear extends LinearLayout {

    /**
     * Stays 0 until the user changes the picker, because only the change listener assigns it.
     */
    private int yearChooser;

    public DialogSetYear(Context context) {

        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_set_year, this, true);

        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPickerYear);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        // Selectable years run from 1948 up to the current year on the device clock.
        numberPicker.setMinValue(1948);
        numberPicker.setMaxValue(year);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {

                yearChooser = newValue;
            }
        });
    }

    /**
     * Returns 0 if the picker value was never changed.
     */
    public int getYearChooser() {

        return yearChooser;
    }
}

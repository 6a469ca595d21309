package com.lanvolor.custom_layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanvolor.R;
import com.lanvolor.classi.Settings;

import java.util.Calendar;

/**
 * Classe che permette di creare un dialog che permetta di scegliere
 * un anno di riferimento .
 *
 */

public class DialogSetYear extends LinearLayout {

    /**
     * The year the picker shows: the chosen season at first, then each value the user picks.
     */
    private int yearChooser;

    public DialogSetYear(Context context) {

        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_set_year, this, true);

        NumberPicker numberPicker = findViewById(R.id.numberPickerYear);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        // Selectable years run from 1948 up to the current year on the device clock.
        numberPicker.setMinValue(1948);
        numberPicker.setMaxValue(year);
        numberPicker.setValue(Integer.parseInt(new Settings(context).getYear()));
        yearChooser = numberPicker.getValue();
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {

                yearChooser = newValue;
            }
        });
    }

    /**
     * Returns the year the picker shows.
     */
    public int getYearChooser() {

        return yearChooser;
    }
}

/*
 * Converts race times written as "dd/MM/yyyy HH:mm" in a circuit's time zone into the device's
 * time zone. The circuit zone comes from the id given to the constructor and the local zone from
 * the device default. getLocalDate parses the text in the circuit zone to get the instant, and
 * getLocalTime formats that instant as HH:mm through a formatter left in the default zone.
 */
package com.lanvolor.classi;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyTimeZone {
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private SimpleDateFormat sdfH = new SimpleDateFormat("HH:mm");
    private TimeZone tzCircuito, tzLocal;
    private boolean isDifferent;

    /**
     * isDifferent compares raw offsets only, so daylight saving is ignored. An id TimeZone does
     * not recognise yields GMT.
     */
    public MyTimeZone(String tz) {
        tzCircuito = TimeZone.getTimeZone(tz);
        tzLocal = TimeZone.getDefault();

        if (tzLocal.getRawOffset() != tzCircuito.getRawOffset()){
            isDifferent = true;
        }
    }

    /**
     * Example: with the device on Europe/Rome (+1) and the circuit on Asia/Tokyo (+9), "14/01/2018
     * 15:00" is 06:00 UTC and returns "07:00". Text not matching the pattern returns "".
     */
    public String getLocalTime(String date){
        try {
            sdf.setTimeZone(tzCircuito);
            Date cDate = sdf.parse(date);
            return sdfH.format(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public Date getLocalDate(String date){
        try {
            sdf.setTimeZone(tzCircuito);
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats the date as text in the default zone, reads that same text back as circuit-zone
     * time, then formats HH:mm in the default zone. The result is moved by the local offset minus
     * the circuit offset, e.g. 15:00 with +1 and +9 gives 07:00.
     */
    public String getLocalTime(Date date){
        try {
            SimpleDateFormat myDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat myDateH = new SimpleDateFormat("HH:mm");
            String myDateFormat = myDate.format(date);
            myDate.setTimeZone(tzCircuito);
            return myDateH.format(myDate.parse(myDateFormat));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isDifferent() {
        return isDifferent;
    }

    /**
     * Offsets are cut to whole hours by integer division, so a +5:30 zone logs 5. The local offset
     * includes daylight saving at that date, while the circuit one is the raw offset.
     */
    private void logOffset(Date date){
        long diffMS = tzLocal.getOffset(date.getTime());
        long offsetLocal = diffMS / (60 * 60 * 1000);

        diffMS = tzCircuito.getRawOffset();
        long offsetCircuito = diffMS / (60 * 60 * 1000);

        Log.i("test", "" + (offsetLocal - offsetCircuito) + " " + offsetLocal + " " + offsetCircuito + " USE: " + tzCircuito.useDaylightTime() + " DLT: " + tzCircuito.inDaylightTime(date));
    }
}

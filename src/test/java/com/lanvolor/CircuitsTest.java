/*
 * Drives the app through the circuits list, the circuit sheet and the calendar, checking what the
 * screens show against the served data. Each test starts the app on a season through AppRunner and
 * taps or switches views. It then reads text from views or rows, with idle() after each action so
 * that posted results reach the screen. The before/after pair forces the device zone to UTC and
 * restores it afterwards. One test changes the zone again to check starred times and calendar
 * events.
 */
package com.lanvolor;

import static com.lanvolor.AppRunner.idle;
import static com.lanvolor.AppRunner.leave;
import static com.lanvolor.AppRunner.menu;
import static com.lanvolor.AppRunner.rows;
import static com.lanvolor.AppRunner.screen;
import static com.lanvolor.AppRunner.start;
import static com.lanvolor.AppRunner.tap;
import static com.lanvolor.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvolor.classi.Settings;
import com.lanvolor.custom_layout.CalendarioAdapter;
import com.lanvolor.layout.SchedaCircuitoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CircuitsTest {

    /**
     * Default zone captured at construction, so deviceZoneBack can restore it after every test,
     * including one that sets another zone itself.
     */
    private final TimeZone device = TimeZone.getDefault();

    @Before
    public void deviceInUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void deviceZoneBack() {
        TimeZone.setDefault(device);
    }

    /**
     * Opens the sheet of the card at this adapter position; idle() lets the sheet's transaction
     * and downloads finish first.
     */
    private HomeActivity openCircuit(int position) throws Exception {
        HomeActivity activity = start("2019");
        RecyclerView circuits = activity.findViewById(R.id.cir_recycler_view);
        circuits.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return activity;
    }

    @Test
    public void cardsShowThePodiumOnceRunElseTheRaceDayAndATapOpensTheSheet() throws Exception {
        HomeActivity activity = start("2019");
        RecyclerView circuits = activity.findViewById(R.id.cir_recycler_view);
        View run = circuits.findViewHolderForAdapterPosition(0).itemView;
        // A run GP's card shows its three podium names and hides the countdown.
        assertEquals("Jorge Lanza\nMarco Rossetti\nPierre Durand\n", texts(run.findViewById(R.id.layoutDisputed)));
        assertNotNull(((ImageView) run.findViewById(R.id.imgFlag3)).getDrawable());
        assertEquals(View.GONE, run.findViewById(R.id.layoutCountDown).getVisibility());
        View toCome = circuits.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("05 May", ((TextView) toCome.findViewById(R.id.tx1Card)).getText().toString());
        assertEquals(View.GONE, toCome.findViewById(R.id.layoutDisputed).getVisibility());

        circuits.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertTrue(screen(activity) instanceof SchedaCircuitoFragment);
        // The sheet gets the circuit id, not the card position: card 1 opens id 2.
        assertEquals(2, screen(activity).getArguments().getInt("idCircuito"));
    }

    @Test
    public void theSheetHasDetailsResultsTimesAndRecordsTabs() throws Exception {
        HomeActivity activity = openCircuit(0);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Record", tabs.getTabAt(3).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Texts come from the whole window, so each check uses contains rather than an exact
        // match.
        String details = texts(activity.findViewById(R.id.txNomeCircuito).getRootView());
        assertTrue(details, details.contains("Losail International Circuit\n"));
        assertTrue(details, details.contains("Doha\n"));
        assertTrue(details, details.contains("5380 m\n"));
        assertTrue(details, details.contains("22\n"));
        assertTrue(details, details.contains("16 (6 sx, 10 dx)\n"));
        assertTrue(details, details.contains("13/04/2004\n"));

        pager.setCurrentItem(2);
        idle();
        // The plain time is the track's and the starred one the device's. With the device in UTC,
        // 10:00 against *07:00 puts the track at UTC+3.
        assertEquals("Friday 8 March 10:00 (*07:00)",
                ((TextView) activity.findViewById(R.id.textViewFP1)).getText().toString());
        assertEquals("Sunday 10 March 14:00 (*11:00)",
                ((TextView) activity.findViewById(R.id.textViewGara)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewInfoGMT).getVisibility());

        pager.setCurrentItem(3);
        idle();
        String records = rows((ListView) activity.findViewById(R.id.listViewRecords));
        // A record row reads name, season, rider, bike, time and speed; the flag is an image and
        // adds no line.
        assertTrue(records, records.startsWith("Giro record\n2008\nMarco Rossetti\nDucati\n1:54.927\n166.9 km/h\n"));
        assertTrue(records, records.contains("Giro migliore\n2018\nJorge Lanza"));

        // the pages belong to the sheet and leave with it
        activity.getSupportFragmentManager().popBackStackImmediate();
        // After the pop only the list fragment is left at activity level, so no page fragment
        // outlives the sheet.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void eachToggleShowsItsStoredSession() throws Exception {
        HomeActivity activity = openCircuit(0);
        ListView results = activity.findViewById(R.id.listViewResult);

        activity.findViewById(R.id.toggleButtonGara).performClick();
        idle();
        String race = rows(results);
        // Race rows read position, rider, bike, time or gap, then a change number; the winner
        // shows the full time and the others a gap.
        assertTrue(race, race.startsWith("1°\nJorge Lanza\nDucati\n42:36.902\n+1\n"));
        assertTrue(race, race.contains("2°\nMarco Rossetti\nDucati\n+0.023 s\n-1\n"));
        assertTrue(race, race.contains("+1 Lap\n0\n"));
        assertTrue(race, race.contains("out lap 12\n0\n"));
        View second = results.getAdapter().getView(1, null, results);
        // The row showing -1 carries the giu drawable.
        assertEquals(R.drawable.giu, shadowOf(((ImageView) second.findViewById(R.id.imageViewPosizione)).getDrawable()).getCreatedFromResId());
        assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.toggleButtonGara)).isChecked());

        activity.findViewById(R.id.toggleButtonFp1).performClick();
        idle();
        String fp1 = rows(results);
        // In this session the leader's row has no gap line, and a rider without a lap shows "no
        // time" and "-".
        assertTrue(fp1, fp1.startsWith("1°\nJorge Lanza\nDucati\n1:55.410\n--\n2°\nMarco Rossetti\nDucati\n1:55.602\n+0.192 s\n"));
        assertTrue(fp1, fp1.contains("Fabio Moretti\nDucati\nno time\n-\n"));
        // The toggles are exclusive: checking FP1 unchecks the race one.
        assertFalse(((android.widget.ToggleButton) activity.findViewById(R.id.toggleButtonGara)).isChecked());
    }

    @Test
    public void withoutStoredResultsTheLiveSessionShowsLiveRowsAndOthersTheirStartTime() throws Exception {
        HomeActivity activity = openCircuit(2);
        ListView results = activity.findViewById(R.id.listViewResult);
        TextView info = activity.findViewById(R.id.txInfoOra);

        activity.findViewById(R.id.toggleButtonQ1).performClick();
        idle();
        assertEquals("LIVE", info.getText().toString());
        // A session shown as LIVE lists the live rows, numbered without the ° sign.
        assertTrue(rows(results).startsWith("1\nLuca Bianchi\nBlu Racing\n2:04.120\n"));

        activity.findViewById(R.id.toggleButtonFp1).performClick();
        idle();
        // A session not yet run shows its start time, track time first and device time starred,
        // adds the zone name, and leaves the list without an adapter.
        assertEquals("Friday 09:55 (*14:55) \n*Coordinated Universal Time", info.getText().toString());
        assertNull(results.getAdapter());
    }

    @Test
    public void aTappedGpDayListsItsSessionsAndTheButtonAddsEachToTheCalendar() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // a device in Tokyo: the second session of an Austin day starts there the next day
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuCalendario);
        activity.findViewById(R.id.fab).performClick();
        // Until a day with a GP is chosen, the button only shows a toast.
        assertEquals("Scegli un giorno con un Gran Premio", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.spinnerCal)).setSelection(1);
        idle();
        GridView grid = activity.findViewById(R.id.gridView1);
        // 1 April 2019 is a Monday, the first column
        assertEquals("1", ((TextView) grid.getAdapter().getView(7, null, grid)).getText().toString());
        assertEquals("12", ((TextView) grid.getAdapter().getView(18, null, grid)).getText().toString());
        tap(grid, 18);
        assertEquals("GP Americhe 12/04/2019", ((TextView) activity.findViewById(R.id.textViewInfo)).getText().toString());
        assertEquals("FP1 - \nFP2 - \n", ((TextView) activity.findViewById(R.id.textViewSess)).getText().toString());
        // 14:55 UTC shows as 09:55 at the track (UTC−5) and *23:55 on the device (UTC+9); 19:10
        // UTC becomes 14:10 and *04:10, past midnight there.
        assertEquals("09:55 (*23:55)\n14:10 (*04:10)\n", ((TextView) activity.findViewById(R.id.textViewOrari)).getText().toString());

        activity.findViewById(R.id.fab).performClick();
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // the latest started first
        for (String[] session : new String[][]{{"FP2", "12/04/2019 19:10"}, {"FP1", "12/04/2019 14:55"}}) {
            // Each session starts one ACTION_INSERT intent whose title is the session name plus a
            // fixed suffix and whose begin time is in UTC. They arrive FP2 first.
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals(session[0] + " - MotoGP", insert.getStringExtra(CalendarContract.Events.TITLE));
            assertEquals(utc.parse(session[1]).getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        }
        // Exactly two inserts were started, one per listed session.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a day's details that arrive after the screen is left are dropped
        grid.performItemClick(grid.getAdapter().getView(18, null, grid), 18, 18);
        // leave() switches screens before idling, so the click's result arrives once the calendar
        // is no longer shown.
        leave(activity);

        new Settings(activity).setYear("2021");
        // An adapter built after the year change gives an empty text at position 18, where the
        // earlier grid showed 12.
        View cell = new CalendarioAdapter(activity, 4).getView(18, null, grid);
        assertEquals("", ((TextView) cell).getText().toString());
    }
}

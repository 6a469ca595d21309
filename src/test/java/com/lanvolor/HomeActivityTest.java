/*
 * Drives HomeActivity through the AppRunner helpers to check two behaviours: which fragment each
 * menu item shows, and how the season chosen in the year dialog is stored in Settings and then
 * used by the circuit and rider downloads. Both tests start on 2019, which has four circuits, so a
 * list size tells which season was loaded.
 */
package com.lanvolor;

import static com.lanvolor.AppRunner.chooseYear;
import static com.lanvolor.AppRunner.menu;
import static com.lanvolor.AppRunner.rows;
import static com.lanvolor.AppRunner.screen;
import static com.lanvolor.AppRunner.start;
import static com.lanvolor.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvolor.classi.Settings;
import com.lanvolor.custom_layout.DialogSetYear;
import com.lanvolor.layout.AlboFragment;
import com.lanvolor.layout.CalendarioFragment;
import com.lanvolor.layout.CircuitsFragment;
import com.lanvolor.layout.ClassificheFragment;
import com.lanvolor.layout.CostruttoriFragment;
import com.lanvolor.layout.PilotiFragment;
import com.lanvolor.layout.TeamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensOnTheSeasonCircuitsAndTheMenuReachesEveryScreen() throws Exception {
        HomeActivity activity = start("2019");
        assertTrue(screen(activity) instanceof CircuitsFragment);
        RecyclerView circuits = activity.findViewById(R.id.cir_recycler_view);
        assertEquals(4, circuits.getAdapter().getItemCount());
        assertTrue(texts(circuits).contains("Jorge Lanza"));

        // Items and screens are paired by index. The legends item opens the same PilotiFragment
        // class as the riders item, and the circuits item comes last, so the loop ends back on the
        // opening screen.
        int[] items = {R.id.menuCalendario, R.id.menuClassifiche, R.id.menuPiloti, R.id.menuLeggende,
                R.id.menuTeam, R.id.menuCostruttori, R.id.menuAlbo, R.id.menuCircuiti};
        Class<?>[] screens = {CalendarioFragment.class, ClassificheFragment.class, PilotiFragment.class,
                PilotiFragment.class, TeamFragment.class, CostruttoriFragment.class, AlboFragment.class,
                CircuitsFragment.class};
        for (int i = 0; i < items.length; i++)
            assertEquals(screens[i], menu(activity, items[i]).getClass());

        menu(activity, R.id.menuStagione);
        // The season item opens a dialog instead of a fragment, so it is checked through the
        // latest dialog: its texts include the title, and the year picker sits inside a
        // DialogSetYear.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Stagione"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.numberPickerYear).getParent() instanceof DialogSetYear);
    }

    @Test
    public void theChosenSeasonDrivesEveryDownloadAndAnUntouchedPickerKeepsIt() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuStagione);
        // The picker opens on the stored season, 2019.
        assertEquals(2019, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPickerYear)).getValue());
        // The test name treats 0 as an untouched picker; the stored year must stay 2019, with the
        // same four circuits.
        chooseYear(0);
        assertEquals("2019", new Settings(activity).getYear());
        screen(activity);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.cir_recycler_view)).getAdapter().getItemCount());

        menu(activity, R.id.menuStagione);
        chooseYear(2018);
        assertEquals("2018", new Settings(activity).getYear());
        screen(activity);
        RecyclerView circuits = activity.findViewById(R.id.cir_recycler_view);
        // 2018 has two circuits, and a different name appears among their texts, so the circuits
        // screen reloaded for the new season.
        assertEquals(2, circuits.getAdapter().getItemCount());
        assertTrue(texts(circuits).contains("Hans Keller"));

        menu(activity, R.id.menuPiloti);
        // The rider list follows the season too: a 2018 rider is listed and a 2019 one is not.
        String riders = rows((ListView) activity.findViewById(R.id.listViewPiloti));
        assertTrue(riders.contains("Hans Keller"));
        assertTrue(!riders.contains("Carlos Ruiz"));
    }
}

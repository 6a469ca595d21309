/*
 * Walks the list screens reached from the menu (standings, riders, legends, teams, manufacturers,
 * roll of honour) and the sheets they open. Rows are read as newline-joined texts, each row ending
 * in "--". Rider sheets sit behind a purchase check: with no credit, a tap starts Billing, and a
 * credit stored through ManageDBBuy lets the same tap open the sheet. Team and legend rows open
 * their sheets directly, while a team sheet's rider slots go through the same check. Tab contents
 * are read through Robolectric's TabHost shadow, one tab per category tag.
 */
package com.lanvolor;

import static com.lanvolor.AppRunner.chooseYear;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.layout.LegendFragment;
import com.lanvolor.layout.SchedaPilotaFragment;
import com.lanvolor.layout.SchedaTeamFragment;
import com.lanvolor.layout.TeamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Billing must be the next started activity and must carry 2 under the request key, the same
     * value PurchasesTest passes when it opens Billing directly.
     */
    private static void assertBillingOpened(HomeActivity activity) {
        Intent billing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Billing.class.getName(), billing.getComponent().getClassName());
        assertEquals(2, billing.getIntExtra("com.lanvolorchiamata", 0));
    }

    /** The content of the sheet's category tab {@code tag}, or null when it has no tab. */
    private static View tab(HomeActivity activity, String tag) {
        // getSpecByTag gives null for a tag that was never added, which is how the tests see that
        // a category has no tab.
        TabHost.TabSpec spec = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
        return spec == null ? null : shadowOf(spec).getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The 320dp square screen is too short for all six rows, so row 4 lies below the fold, and the
     * return from its sheet can show a restored scroll position.
     */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void standingsRankRidersByPointsAndTeamsBySummedPoints() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuClassifiche);
        ListView list = activity.findViewById(R.id.listViewPiloti);
        String riders = rows(list);
        // Each gap is the rider's points minus the leader's: 41 - 45 gives (-4), 33 - 45 gives
        // (-12) and 27 - 45 gives (-18). The leader's own row shows no gap.
        assertTrue(riders, riders.startsWith("1°\n46\nMarco Rossetti\n45\n--\n2°\n99\nJorge Lanza\n41\n(-4)\n--\n"
                + "3°\n4\nLuca Bianchi\n33\n(-12)\n--\n4°\n5\nPierre Durand\n27\n(-18)\n--\n"));
        // The sixth rider has 11 points, 45 - 11 = 34 behind.
        assertTrue(riders, riders.endsWith("6°\n73\nCarlos Ruiz\n11\n(-34)\n--\n"));
        tap(list, 0);
        // No credit is stored yet, so tapping the leader opens Billing instead of the sheet.
        assertBillingOpened(activity);
        // a rider bought from a short screen: back, the list returns scrolled down to that rider,
        // the leader's row unbound, and still gives gaps to the leader
        new ManageDBBuy(activity).salva1Credito();
        // The credit from salva1Credito lets row 4 open. Going back rebuilds the list, so it is
        // looked up again below.
        tap(list, 4);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        list = activity.findViewById(R.id.listViewPiloti);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Only visible rows have child views, so row 4's view is found by subtracting the first
        // visible position. (-32) puts that rider at 13 points, and the gap still uses the
        // leader's 45 even though the leader's row is scrolled off.
        assertEquals("(-32)", text(list.getChildAt(4 - list.getFirstVisiblePosition()), R.id.txDiff));

        activity.findViewById(R.id.rbtnTeams).performClick();
        idle();
        // Team totals add up their riders' points. Blu Racing's 60 is Luca Bianchi's 33 plus
        // Pierre Durand's 27, the two riders its sheet lists in the teams test. Squadra Corse
        // Rossa's 86 equals 45 plus 41.
        assertEquals("1°\nSquadra Corse Rossa\n86\n--\n2°\nBlu Racing\n60\n--\n3°\nVerde Moto Team\n24\n--\n", rows(list));
        // Team rows open the team sheet with no purchase check.
        tap(list, 1);
        assertTrue(screen(activity) instanceof SchedaTeamFragment);
        assertEquals("Blu Racing", ((TextView) activity.findViewById(R.id.textViewNomeTeam)).getText().toString());
    }

    @Test
    public void aRiderSheetShowsDataChartAndTheCategoriesRaced() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuPiloti);
        ListView list = activity.findViewById(R.id.listViewPiloti);
        // This list has no credit either, so tapping the first row starts Billing.
        assertTrue(rows(list).startsWith("1\n46\nMarco Rossetti\nSquadra Corse Rossa\n--\n2\n99\nJorge Lanza\n"));
        tap(list, 0);
        assertBillingOpened(activity);

        // salvaCredito stores two credits (PurchasesTest counts 1 to 3), which is enough for this
        // tap.
        new ManageDBBuy(activity).salvaCredito();
        tap(list, 0);
        assertTrue(screen(activity) instanceof SchedaPilotaFragment);
        String sheet = texts(activity.findViewById(R.id.textViewNome).getRootView());
        assertTrue(sheet, sheet.contains("46\nMarco Rossetti\nAltezza\n182 cm\nPeso\n69 kg\n"));
        assertTrue(sheet, sheet.contains("Team\nSquadra Corse Rossa\nPunti\n45\nGP disputati\n2\n"));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.layoutPiazza)).getChildCount());
        // Tutti, MotoGP and Moto2 tabs exist, but no Moto3 tab does.
        assertNull(tab(activity, "Moto3"));
        View all = tab(activity, "Tutti");
        assertEquals("53", text(all, R.id.txGpDisp));
        assertEquals("7", text(all, R.id.txGpVinti));
        // The Tutti tab hides its debut row, while a per-category tab shows one (MotoGP: 2018).
        assertEquals(View.GONE, all.findViewById(R.id.esordio).getVisibility());
        View motoGp = tab(activity, "MotoGP");
        assertEquals("2018", text(motoGp, R.id.txEsordioPilota));
        assertEquals("Qatar 2016", text(motoGp, R.id.txPrimaVittoria));
        assertEquals("19", text(motoGp, R.id.txGpDisp));
        View moto2 = tab(activity, "Moto2");
        assertEquals("1", text(moto2, R.id.txWcc));
        assertEquals("2012", text(moto2, R.id.txWccAnno));
        // Moto2's table holds only its own seasons, 2011 and 2012.
        assertEquals("2011\n2012\n", text(moto2, R.id.textViewInfo));
        // each tab keeps its own season table
        assertEquals("2011\n2012\n2018\n", text(all, R.id.textViewInfo));

        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // Going back from the sheet restores the full six-rider list.
        assertEquals(6, ((ListView) activity.findViewById(R.id.listViewPiloti)).getAdapter().getCount());
    }

    @Test
    public void legendsOpenTheirSheetWithoutAPurchaseCheck() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuLeggende);
        ListView list = activity.findViewById(R.id.listViewPiloti);
        // Legend rows hold only a number and a name, with no team.
        assertEquals("1\nGiacomo Agosti\n--\n2\nAngel Nieva\n--\n3\nBarry Shine\n--\n", rows(list));
        tap(list, 0);
        // No Billing start: legend taps skip the purchase check that rider taps go through.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(screen(activity) instanceof LegendFragment);
        assertEquals("Giacomo Agosti", ((TextView) activity.findViewById(R.id.textViewNome)).getText().toString());
        assertEquals("16 August 1942", ((TextView) activity.findViewById(R.id.TextViewAnni)).getText().toString());
        // This legend has a Tutti tab and a 350cc tab but no MotoGP tab.
        assertNull(tab(activity, "MotoGP"));
        assertEquals("3", text(tab(activity, "Tutti"), R.id.txWcc));
        assertEquals("1968", text(tab(activity, "350cc"), R.id.txEsordioPilota));
        assertEquals("7", text(tab(activity, "350cc"), R.id.txGpDisp));
        assertEquals("1968\n", text(tab(activity, "350cc"), R.id.textViewInfo));
        // Tutti joins the seasons of every category, so 1968 appears twice. 350cc gives one 1968,
        // and the roll of honour shows this rider's 500cc titles in 1968 and 1969, which matches
        // the three titles counted above.
        assertEquals("1968\n1968\n1969\n", text(tab(activity, "Tutti"), R.id.textViewInfo));
    }

    @Test
    public void teamsOpenTheirSheetWhoseRidersGoThroughThePurchaseCheck() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuTeam);
        ListView list = activity.findViewById(R.id.listViewTeam);
        String teams = rows(list);
        // Each row is position, team and motorcycle make.
        assertEquals("1\nSquadra Corse Rossa\nDucati\n--\n2\nBlu Racing\nYamaha\n--\n3\nVerde Moto Team\nDucati\n--\n", teams);
        // a rider's slot tapped before the sheet is filled does nothing
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.layoutP1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        // After idle() the sheet is filled with the team data and its two riders, each with a
        // number.
        String sheet = texts(activity.findViewById(R.id.textViewNomeTeam).getRootView());
        assertTrue(sheet, sheet.contains("Blu Racing\nMoto\nYamaha\nModello\nYZR-M1\nSede\nGerno\nTeam manager\nLin Sato\n"));
        assertTrue(sheet, sheet.contains("4\nLuca Bianchi\n5\nPierre Durand\n"));
        // Two riders fill slots 1 and 2, so slot 3 is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutP3).getVisibility());
        activity.findViewById(R.id.layoutP1).performClick();
        // A filled slot asks for a credit, and none is stored, so Billing opens.
        assertBillingOpened(activity);

        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // Going back returns the same team list, row for row.
        assertEquals(teams, rows((ListView) activity.findViewById(R.id.listViewTeam)));
    }

    @Test
    public void manufacturersListTheirOwnTeams() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuCostruttori);
        ListView list = activity.findViewById(R.id.listViewTeam);
        // Two manufacturers appear, against three team rows whose makes are Ducati, Yamaha and
        // Ducati.
        assertEquals("1\nDucati\n--\n2\nYamaha\n--\n", rows(list));
        tap(list, 0);
        assertTrue(screen(activity) instanceof TeamFragment);
        list = activity.findViewById(R.id.listViewTeam);
        // Tapping Ducati opens TeamFragment narrowed to the two teams whose make is Ducati.
        assertEquals("1\nSquadra Corse Rossa\nDucati\n--\n2\nVerde Moto Team\nDucati\n--\n", rows(list));
    }

    @Test
    public void theRollOfHonourFiltersByTypeCategoryAndYear() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuAlbo);
        ListView list = activity.findViewById(R.id.listViewAlbo);
        // Nine rows appear before any filter.
        assertEquals(9, list.getAdapter().getCount());
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(4);
        idle();
        // Category position 4 keeps the four 500cc rows, in year order.
        assertEquals("1968\nGiacomo Agosti\n500cc\nMV Agusta\n--\n1969\nGiacomo Agosti\n500cc\nMV Agusta\n--\n"
                + "1976\nBarry Shine\n500cc\nSuzuki\n--\n1977\nBarry Shine\n500cc\nSuzuki\n--\n", rows(list));

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        // Type position 1 gives two rows whose name column shows the make, and the year button is
        // disabled in this mode.
        assertEquals("1968\nMV Agusta\n500cc\nMV Agusta\n--\n1976\nSuzuki\n500cc\nSuzuki\n--\n", rows(list));
        assertFalse(activity.findViewById(R.id.btnSetYear).isEnabled());

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(0);
        idle();
        // Back on type 0 the year button works, and choosing 1969 narrows the 500cc rows to the
        // single row for that year.
        activity.findViewById(R.id.btnSetYear).performClick();
        chooseYear(1969);
        assertEquals("1969\nGiacomo Agosti\n500cc\nMV Agusta\n--\n", rows(list));

        // a list that arrives after the screen is left is dropped
        Spinner category = activity.findViewById(R.id.spinner2);
        // The listener is called directly and idle() is not called, so the download it starts is
        // still pending when leave() takes the screen away.
        category.getOnItemSelectedListener().onItemSelected(category, null, 3, 3);
        leave(activity);
    }
}

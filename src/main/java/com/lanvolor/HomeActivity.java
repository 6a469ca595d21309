/*
 * Single activity that swaps screens inside R.id.container. A menu id is turned into a new list
 * fragment by schermata(int) and shown with mostra(..., false), which empties the back stack
 * first. Fragments report taps through onFragmentInteraction, and its sheets go through
 * mostra(..., true) onto the back stack, so Back returns to the list. The field schermata
 * remembers the last list's menu id, so the season dialog can rebuild that same list after saving
 * the year.
 */
package com.lanvolor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvolor.classi.Settings;
import com.lanvolor.custom_layout.DialogSetYear;
import com.lanvolor.layout.AlboFragment;
import com.lanvolor.layout.CalendarioFragment;
import com.lanvolor.layout.CircuitsFragment;
import com.lanvolor.layout.ClassificheFragment;
import com.lanvolor.layout.CostruttoriFragment;
import com.lanvolor.layout.LegendFragment;
import com.lanvolor.layout.PilotiFragment;
import com.lanvolor.layout.SchedaCircuitoFragment;
import com.lanvolor.layout.SchedaPilotaFragment;
import com.lanvolor.layout.SchedaTeamFragment;
import com.lanvolor.layout.TeamFragment;
import com.lanvolor.layout_scheda_circuito.SC_ResultsFragment;
import com.lanvolor.layout_scheda_circuito.SC_TimesFragment;

/**
 * Hosts every screen: the options menu opens the lists and the season choice, and the fragments'
 * {id, code} events open the sheets: 1 rider, 2 team, 3 circuit, 4 a manufacturer's teams, 5 legend.
 */
public class HomeActivity extends AppCompatActivity implements
        CircuitsFragment.OnFragmentInteractionListener, CalendarioFragment.OnFragmentInteractionListener,
        ClassificheFragment.OnFragmentInteractionListener, PilotiFragment.OnFragmentInteractionListener,
        TeamFragment.OnFragmentInteractionListener, SchedaTeamFragment.OnFragmentInteractionListener,
        SchedaPilotaFragment.OnFragmentInteractionListener, LegendFragment.OnFragmentInteractionListener,
        SchedaCircuitoFragment.OnFragmentInteractionListener, SC_ResultsFragment.OnFragmentInteractionListener,
        SC_TimesFragment.OnFragmentInteractionListener, AlboFragment.OnFragmentInteractionListener,
        CostruttoriFragment.OnFragmentInteractionListener {

    /**
     * Menu id of the list now shown. It starts at the circuits list and changes only when
     * schermata(int) returns a fragment, so the season item and unknown items leave it as it is.
     */
    private int schermata = R.id.menuCircuiti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on a fresh start: after recreation the fragment manager restores the container
        // itself, and a new list added here would replace it.
        if (savedInstanceState == null)
            mostra(schermata(schermata), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuStagione) {
            showDialogYear();
            return true;
        }
        // Items with no list, for which schermata returns null, are left to the default handling.
        Fragment fragment = schermata(item.getItemId());
        if (fragment == null)
            return super.onOptionsItemSelected(item);
        schermata = item.getItemId();
        mostra(fragment, false);
        return true;
    }

    private Fragment schermata(int id) {
        switch (id) {
            case R.id.menuCircuiti:
                return CircuitsFragment.newInstance(null, null);
            case R.id.menuCalendario:
                return CalendarioFragment.newInstance(null, null);
            case R.id.menuClassifiche:
                return ClassificheFragment.newInstance(null, null);
            case R.id.menuPiloti:
                // One fragment class serves both menu items, told apart only by this flag.
                return PilotiFragment.newInstance(false);
            case R.id.menuLeggende:
                return PilotiFragment.newInstance(true);
            case R.id.menuTeam:
                return TeamFragment.newInstance(0, null);
            case R.id.menuCostruttori:
                return CostruttoriFragment.newInstance();
            case R.id.menuAlbo:
                return AlboFragment.newInstance(null, null);
            default:
                return null;
        }
    }

    // A list screen replaces everything; a sheet goes on the back stack above its list.
    private void mostra(Fragment fragment, boolean sopra) {
        FragmentManager manager = getSupportFragmentManager();
        if (!sopra)
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.container, fragment);
        // Only a sheet is recorded, so Back undoes just this replace and brings its list back.
        if (sopra)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    // The year the picker shows, the season itself when untouched, is saved; the screen is then
    // reloaded.
    private void showDialogYear() {
        final DialogSetYear dialogYear = new DialogSetYear(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.stagione)
                .setView(dialogYear)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings takes the year as a string. The list is rebuilt with sopra
                        // false, so an open sheet is dropped with the back stack.
                        new Settings(HomeActivity.this).setYear(dialogYear.getYearChooser() + "");
                        mostra(schermata(schermata), false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onFragmentInteraction(int[] dato) {
        // dato holds {id, code}. A code outside 1–5 matches no case and does nothing. Code 4
        // reuses the team list, given the manufacturer id, but puts it on the back stack, unlike
        // the menu's list.
        switch (dato[1]) {
            case 1:
                mostra(SchedaPilotaFragment.newInstance(dato[0], 0), true);
                break;
            case 2:
                mostra(SchedaTeamFragment.newInstance(dato[0], null), true);
                break;
            case 3:
                mostra(SchedaCircuitoFragment.newInstance(dato[0]), true);
                break;
            case 4:
                mostra(TeamFragment.newInstance(dato[0], null), true);
                break;
            case 5:
                mostra(LegendFragment.newInstance(dato[0]), true);
                break;
        }
    }
}

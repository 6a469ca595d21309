package com.lanvolor.layout_scheda_circuito;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvolor.classi.Parcelable.CircuitoParc;

/**
 * Pages of the circuit sheet, in the order of its tabs: details, results, times, records. Each
 * page gets the downloaded circuit in its arguments under "circuito".
 */
public class SC_PageAdapter extends FragmentStatePagerAdapter {

    private int nPagine;
    private CircuitoParc circuito;

    public SC_PageAdapter(FragmentManager fm, int nPagine, CircuitoParc circuito) {
        super(fm);
        this.nPagine = nPagine;
        this.circuito = circuito;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment pagina;
        switch (position) {
            case 0:
                pagina = SC_DetailsFragment.newInstance();
                break;
            case 1:
                pagina = SC_ResultsFragment.newInstance();
                break;
            case 2:
                pagina = SC_TimesFragment.newInstance(null, null);
                break;
            default:
                pagina = SC_RecordsFragment.newInstance();
                break;
        }
        pagina.getArguments().putParcelable("circuito", circuito);
        return pagina;
    }

    @Override
    public int getCount() {
        return nPagine;
    }
}

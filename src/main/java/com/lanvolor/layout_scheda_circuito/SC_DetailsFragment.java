/*
 * Fills the circuit sheet's details page from the CircuitoParc stored under "circuito" in its
 * arguments. newInstance gives an empty Bundle that the page adapter fills after creation.
 * onCreate reads the circuit from it, and onCreateView writes each field into its text view.
 */
package com.lanvolor.layout_scheda_circuito;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Parcelable.CircuitoParc;

import java.text.SimpleDateFormat;

/**
 * Details tab of the circuit sheet: the track's name, place, length, laps, corners and first GP.
 */
public class SC_DetailsFragment extends Fragment {

    private CircuitoParc circuito;
    /**
     * Day/month/four-digit year, formatted in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public static SC_DetailsFragment newInstance() {
        SC_DetailsFragment fragment = new SC_DetailsFragment();
        // An empty Bundle is set now, so the adapter can put the circuit into getArguments()
        // before onCreate runs.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            circuito = getArguments().getParcelable("circuito");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_details, container, false);

        ((TextView) view.findViewById(R.id.txNomeCircuito)).setText(circuito.getNomeCircuito());
        ((TextView) view.findViewById(R.id.txLuogo)).setText(circuito.getLuogoGP());
        ((TextView) view.findViewById(R.id.txLunghezza)).setText(circuito.getLunghezzaCircuito() + " m");
        ((TextView) view.findViewById(R.id.txGiri)).setText(circuito.getGiriGara() + "");
        ((TextView) view.findViewById(R.id.txCurve)).setText(circuito.getCurve() + " (" + circuito.getCurveSx()
                + " sx, " + circuito.getCurveDx() + " dx)");
        // Without a first-GP date the layout's own text stays in that view.
        if (circuito.getDataPrimoGP() != null)
            ((TextView) view.findViewById(R.id.txPrimoGP)).setText(sdf.format(circuito.getDataPrimoGP()));

        return view;
    }
}

/*
 * Lists the start time of each session of the circuit passed in the "circuito" argument, read when
 * the view is built. setTimes reformats the eight stored times, in order from Fp1 to Gara, with
 * formatTime, and then calls timezone for each of them. Wherever the circuit's offset on that date
 * differs from the device's, setTimes appends the start in device time and shows the device zone
 * name in the info line. timezone shares tzCircuito and tzLocale with setTimes through fields, so
 * the zone name is read only after a call has set them.
 */
package com.lanvolor.layout_scheda_circuito;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SC_TimesFragment.OnFragmentInteractionListener} interface.
 * Use the {@link SC_TimesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SC_TimesFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private TextView txFP1, txFP2, txFP3, txFP4, txQ1, txQ2, txWUp, txGara, txinfo;
    private CircuitoParc circuito;
    private ManageJson manageJson;
    private ManageDBBuy manageDBBuy;
    /**
     * Stored session pattern, parsed in the device zone; sdfEstesoD reprints the same wall-clock
     * digits with the weekday and month spelled out.
     */
    private SimpleDateFormat sdfEsteso = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private SimpleDateFormat sdfEstesoD = new SimpleDateFormat("EEEE d MMMM HH:mm");
    private TimeZone tzCircuito, tzLocale;
    /**
     * Formats in the default zone, which turns an instant parsed in the circuit zone into device
     * time.
     */
    private SimpleDateFormat sdfOra = new SimpleDateFormat("HH:mm");

    public SC_TimesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SC_TimesFragment.
     */
    public static SC_TimesFragment newInstance(String param1, String param2) {
        // The bundle stays empty, so circuito must be put in it under "circuito" before onCreate,
        // because setTimes reads circuito directly.
        SC_TimesFragment fragment = new SC_TimesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            circuito = getArguments().getParcelable("circuito");
        }
        manageJson = new ManageJson(getActivity());
        manageDBBuy = new ManageDBBuy(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sc_times, container, false);

        txFP1 = view.findViewById(R.id.textViewFP1);
        txFP2 = view.findViewById(R.id.textViewFP2);
        txFP3 = view.findViewById(R.id.textViewFP3);
        txFP4 = view.findViewById(R.id.textViewFP4);
        txQ1 = view.findViewById(R.id.textViewQ1);
        txQ2 = view.findViewById(R.id.textViewQ2);
        txWUp = view.findViewById(R.id.textViewWup);
        txGara = view.findViewById(R.id.textViewGara);
        txinfo = view.findViewById(R.id.textViewInfoGMT);

        // Runs on every view creation, so the texts are rebuilt from circuito whenever the view is
        // recreated.
        setTimes();   // legge i dati dal Parcelable

        return view;
    }

    private void setTimes() {
        // The index order here must match the setText calls and the switch cases below, because
        // the loop maps i back to a TextView.
        String[] dateSessioni = new String[] {
                circuito.getfP1(),
                circuito.getfP2(),
                circuito.getfP3(),
                circuito.getfP4(),
                circuito.getQ1(),
                circuito.getQ2(),
                circuito.getwUp(),
                circuito.getRace()
        };
        // A single try covers every step: a ParseException on any session stops the remaining
        // setText calls and skips the whole zone loop.
        try {
            txFP1.setText(formatTime(dateSessioni[0]));
            txFP2.setText(formatTime(dateSessioni[1]));
            txFP3.setText(formatTime(dateSessioni[2]));
            txFP4.setText(formatTime(dateSessioni[3]));
            txQ1.setText(formatTime(dateSessioni[4]));
            txQ2.setText(formatTime(dateSessioni[5]));
            txWUp.setText(formatTime(dateSessioni[6]));
            txGara.setText(formatTime(dateSessioni[7]));

            // Each differing session gets its device time appended; for example, a race stored as
            // 14:00 at a UTC+2 circuit reads "... 14:00 (*12:00)" on a UTC+0 device. txinfo is
            // touched only when at least one session differs, and the same text is rewritten for
            // each one that does.
            for (int i = 0; i < 8; i++) {  // imposta il fuso orario
                String tzStr = timezone(dateSessioni[i]);
                if (tzStr != null) {
                    switch (i) {
                        case 0:
                            txFP1.append(" (*"+tzStr+")");
                            break;
                        case 1:
                            txFP2.append(" (*"+tzStr+")");
                            break;
                        case 2:
                            txFP3.append(" (*"+tzStr+")");
                            break;
                        case 3:
                            txFP4.append(" (*"+tzStr+")");
                            break;
                        case 4:
                            txQ1.append(" (*"+tzStr+")");
                            break;
                        case 5:
                            txQ2.append(" (*"+tzStr+")");
                            break;
                        case 6:
                            txWUp.append(" (*"+tzStr+")");
                            break;
                        case 7:
                            txGara.append(" (*"+tzStr+")");
                            break;
                    }
                    txinfo.setVisibility(View.VISIBLE);
                    txinfo.setText("*"+tzLocale.getDisplayName());
                }
            }

        } catch (ParseException e) { e.printStackTrace(); }
    }

    /**
     * Parses and prints in the device zone, so only the layout changes: a stored 14:00 stays
     * 14:00, with the weekday and month names in the device locale. Text that does not parse
     * throws to setTimes.
     */
    private String formatTime(String dataFinal) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        Date dataDate = sdfEsteso.parse(dataFinal);
        calendar.setTime(dataDate);
        return (sdfEstesoD.format(calendar.getTime()));
    }

    /**
     * Returns null when the offsets on that date match or parsing fails, otherwise the start in
     * device time as HH:mm. It also sets tzCircuito and tzLocale; an unknown zone ID yields GMT.
     */
    private String timezone(String dataCircuito) {
        String tzStr = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        tzCircuito = TimeZone.getTimeZone(circuito.getTimeZoneID());
        tzLocale = TimeZone.getDefault();
        Log.i("test", dataCircuito+" "+tzCircuito+" "+tzLocale);
        try {

            simpleDateFormat.setTimeZone(tzCircuito);
            Date dataDate = simpleDateFormat.parse(dataCircuito);

            // getOffset is taken at the session's own instant, so daylight saving on that date
            // counts: two zones that match in one season can differ in another.
            if (tzLocale.getOffset(dataDate.getTime()) != tzCircuito.getOffset(dataDate.getTime())) {
                tzStr = sdfOra.format(dataDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tzStr;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] tipoGiornata);
    }
}

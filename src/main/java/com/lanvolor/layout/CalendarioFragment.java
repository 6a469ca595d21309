/*
 * Shows a month grid for the season and, for a tapped day, the race weekend sessions that fall on
 * it, with an option to put them in the device calendar. The circuit list is downloaded in the
 * background when the view is built, and a spinner switches months, where spinner position i means
 * month i + 3. A tap on a day matches that date against each circuit's span from first practice to
 * race and downloads the matching circuit's details, which setView turns into session names, times
 * and the list orari. The tapped date in dataFiltro, the month and year fields, orari and the
 * texts in txSess and txOrari are shared state, and aggiungiAlCalendario reads them later, so it
 * only works after a day has been filled in.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Circuito;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.classi.Settings;
import com.lanvolor.custom_layout.CalendarioAdapter;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarioFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /* ----- PROPRIETA' UTILI PER LA CLASSE ----- */
    private GridView gridView;
    /**
     * txSess and txOrari are filled line by line in the same order, and the button at fab treats
     * an empty txOrari as "no day chosen".
     */
    private TextView txInfo, txSess, txOrari, txTZ;
    private Spinner spinner;
    /**
     * Starts empty, so taps made before the download finishes match no circuit.
     */
    private List<Circuito> listCircuits;
    private ManageJson manageJson;
    private ManageDBBuy manageDbBuy;
    private FrameLayout layoutWait;

    /**
     * Has no fixed zone at first; setView sets it to the circuit's zone before each parse, and
     * that zone stays on the field afterwards.
     */
    private final SimpleDateFormat sdfExt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Parses and formats in the device's default zone; every date string built here uses its
     * zero-padded dd/MM/yyyy form.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);
    private Date dataFiltro;
    private int meseCorrente, annoCorrente;
    private String[] giorniSettimana;
    /**
     * Rebuilt on each day tap, with one "dd/MM/yyyy HH:mm" entry per session shown, in the same
     * order as the lines in txSess.
     */
    private List<String> orari;

    private OnFragmentInteractionListener mListener;

    public static CalendarioFragment newInstance(String param1, String param2) {
        CalendarioFragment fragment = new CalendarioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendario, container, false);
        layoutWait = view.findViewById(R.id.layotWait);

        listCircuits = new ArrayList<>();
        manageJson = new ManageJson(getActivity());
        manageDbBuy = new ManageDBBuy(getActivity());

        spinner = view.findViewById(R.id.spinnerCal);
        gridView = view.findViewById(R.id.gridView1);
        txInfo = view.findViewById(R.id.textViewInfo);
        txSess = view.findViewById(R.id.textViewSess);
        txOrari = view.findViewById(R.id.textViewOrari);
        txTZ = view.findViewById(R.id.txTZ);
        String[] months = getResources().getStringArray(R.array.mesi);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, months);
        spinner.setAdapter(adapter);

        int indice;

        // Calendar months count from 0, so adding 1 gives 1 to 12. December selects spinner index
        // 8 and month 11, January and February select index 0 and month 3, and any other month m
        // selects index m - 3, so June (6) gives index 3.
        meseCorrente = Calendar.getInstance().get(Calendar.MONTH);
        meseCorrente = meseCorrente + 1;
        Settings settings = new Settings(getContext());
        // The year comes from the stored settings, not from the clock, and must be a plain number
        // or parseInt throws.
        annoCorrente = Integer.parseInt(settings.getYear());
        if (meseCorrente == 12) {
            indice = 8;
            meseCorrente = 11;
        } else if (meseCorrente <= 2) {
            indice = 0;
            meseCorrente = 3;
        } else {
            indice = meseCorrente - 3;
        }
        // Fills the grid for the starting month directly, since the selection listener is only
        // attached below.
        meseSelezionato(meseCorrente);
        spinner.setSelection(indice, true);
        giorniSettimana = getResources().getStringArray(R.array.giorniSettimana);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txTZ.setText("");
                txInfo.setText("");
                txSess.setText("");
                txOrari.setText("");
                // Inverse of the mapping above: position 0 is month 3, position 8 is month 11.
                meseCorrente = i + 3;
                meseSelezionato(meseCorrente);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        AdView mAdView = view.findViewById(R.id.adView);
        // When leggiPub returns true the ad view is hidden and no ad is requested.
        if (!manageDbBuy.leggiPub()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        new DownCircuitsList().execute();
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty txOrari means no tapped day has shown any session times yet.
                if (txOrari.getText().toString().equals(""))
                    Toast.makeText(getContext(), getResources().getString(R.string.data_utile), Toast.LENGTH_LONG).show();
                else
                    aggiungiAlCalendario();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Puts a fresh adapter for the month on the grid and sets the day tap handler again. The
     * handler clears the previous result, then checks every circuit: the date part before the last
     * space of its first practice and race strings gives an inclusive range, and the tapped day,
     * built from the cell text, month and year such as "14/6/<year>", must lie in it. A matching
     * circuit starts a details download. A cell text that does not parse as a day is only logged.
     */
    private void meseSelezionato(int mese) {
        gridView.setAdapter(new CalendarioAdapter(getActivity().getBaseContext(), mese));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                orari = new ArrayList<>();

                TextView tv = (TextView) v;
                txInfo.setText("");
                txSess.setText("");
                txOrari.setText("");
                txTZ.setText("");
                txInfo.setVisibility(View.GONE);
                txSess.setVisibility(View.GONE);
                txOrari.setVisibility(View.GONE);

                for (Circuito circuit : listCircuits) {
                    String race = circuit.getRace();
                    String fp1 = circuit.getfP1();
                    try {
                        Date d1 = sdf.parse(fp1.substring(0, fp1.lastIndexOf(" ")));
                        Date d2 = sdf.parse(race.substring(0, race.lastIndexOf(" ")));
                        // The filter date is the same on every pass; it is stored in the field
                        // because setView and the download task read it.
                        dataFiltro = sdf.parse(tv.getText() + "/" + meseCorrente + "/" + annoCorrente);
                        if (dataFiltro.getTime() >= d1.getTime() &&
                                dataFiltro.getTime() <= d2.getTime()) {
                            txInfo.setVisibility(View.VISIBLE);
                            txSess.setVisibility(View.VISIBLE);
                            txOrari.setVisibility(View.VISIBLE);
                            new DownCircuitDetails().execute(circuit.getIdCircuito());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs the circuit list download off the main thread and, on completion, stores the list and
     * hides the waiting overlay.
     */
    private class DownCircuitsList extends AsyncTask<String, String, List<Circuito>> {

        @Override
        protected List<Circuito> doInBackground(String... params) {
            return manageJson.downCircuitsList();
        }

        @Override
        protected void onPostExecute(List<Circuito> l) {
            super.onPostExecute(l);
            listCircuits = l;
            layoutWait.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one circuit's details by id off the main thread and passes them to setView, unless
     * the result is no longer wanted.
     */
    private class DownCircuitDetails extends AsyncTask<Integer, String, CircuitoParc> {
        // The day tapped when the download started; a later tap on another day makes it stale.
        private final Date giorno = dataFiltro;

        @Override
        protected CircuitoParc doInBackground(Integer... id) {
            return manageJson.downCircuitDetails(id[0]);
        }

        @Override
        protected void onPostExecute(CircuitoParc c) {
            super.onPostExecute(c);
            // A screen left while the download ran has nothing to show the sessions in, and a day
            // tapped since then shows its own.
            if (!isAdded() || !giorno.equals(dataFiltro))
                return;
            try {
                setView(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Session times in the data are wall-clock times in the circuit's zone. The plain time is
     * shown as given. When the device zone's offset differs, the device-local time is appended
     * with a star and replaces the stored entry in orari.
     */
    private void setView(CircuitoParc c) throws ParseException {
        // destinationTimeZone holds the circuit's zone from the downloaded details, and
        // originTimeZone holds the device's zone.
        TimeZone destinationTimeZone = TimeZone.getTimeZone(c.getTimeZoneID());
        TimeZone originTimeZone = TimeZone.getDefault();

        // Parsing "HH:mm" and formatting it again with the same format gives back the written time
        // unchanged.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        txInfo.setText("GP " + c.getNomeGP() + " " + sdf.format(dataFiltro));
        // The order here must match the order of titles in R.array.sessions, since both are read
        // with the same index i.
        String[] sessions = {c.getfP1(), c.getfP2(), c.getfP3(), c.getfP4(), c.getQ1(),
                c.getQ2(), c.getwUp(), c.getRace()};

        String[] titleSess = getResources().getStringArray(R.array.sessions);

        for (int i = 0; i < sessions.length; i++) {
            Date dataQ;
            String s = sessions[i];
            // Only sessions whose text holds the tapped date, for example "14/06/<year>", are
            // shown.
            if (s.contains(sdf.format(dataFiltro))) {
                String h = s.substring(s.lastIndexOf(" "), s.length());
                dataQ = sdf1.parse(h);
                sdfExt.setTimeZone(destinationTimeZone);

                txSess.append(titleSess[i] + " - ");
                txOrari.append(sdf1.format(dataQ));

                // Stores the time as written; the branch below replaces it when the device zone
                // differs.
                orari.add(sdf.format(dataFiltro) + " " + sdf1.format(dataQ));
                // Parsing with sdfExt set to the circuit zone gives the real instant. The offsets
                // in force then are compared, daylight saving included.
                Date dX = sdfExt.parse(s);
                // Example: with the circuit at UTC+2 and the device at UTC+1, "14:00" becomes the
                // instant 12:00 UTC, the offsets differ, and the line reads "14:00 (*13:00)".
                if (originTimeZone.getOffset(dX.getTime()) != destinationTimeZone.getOffset(dX.getTime())) {
                    // sdf and sdf1 format the instant in the device zone, with the device's date.
                    txOrari.append(" (*" + sdf1.format(dX) + ")\n");
                    // Names the device zone once for all starred times.
                    txTZ.setText("*" + originTimeZone.getDisplayName());
                    orari.set(orari.size() - 1, sdf.format(dX) + " " + sdf1.format(dX));
                } else {
                    txOrari.append("\n");
                }
                txSess.append("\n");
            }
        }
    }

    /**
     * Adds one calendar event per shown session. Titles are taken by searching txSess for fixed
     * tokens, in the same order as the sessions array in setView, and title i is paired with orari
     * entry i, so the two stay aligned only when every shown session title contains its token.
     * Each event lasts one hour, that is 60 * 60 * 1000 = 3,600,000 ms after its start.
     */
    private void aggiungiAlCalendario() {
        List<String> listaTitoli = new ArrayList<>();
        String sessioni = txSess.getText().toString();
        SimpleDateFormat sdfE = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        if (sessioni.contains("FP1")) listaTitoli.add("FP1");
        if (sessioni.contains("FP2")) listaTitoli.add("FP2");
        if (sessioni.contains("FP3")) listaTitoli.add("FP3");
        if (sessioni.contains("FP4")) listaTitoli.add("FP4");
        if (sessioni.contains("Q1")) listaTitoli.add("Q1");
        if (sessioni.contains("Q2")) listaTitoli.add("Q2");
        if (sessioni.contains("WUP")) listaTitoli.add("WUP");
        if (sessioni.contains("RACE")) listaTitoli.add("RACE");

        // Each pass starts its own calendar activity, so several sessions open several insert
        // screens in turn.
        for (int i = 0; i < listaTitoli.size(); i++) {
            Date dS = null;
            try {
                dS = sdfE.parse(orari.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // API 14 and later use the calendar provider's insert intent with begin, end, title
            // and busy status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                startActivity(new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dS.getTime())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dS.getTime() + 60 * 60 * 1000)
                        .putExtra(CalendarContract.Events.TITLE, listaTitoli.get(i) + " - MotoGP")
                        .putExtra(CalendarContract.Events.AVAILABILITY,
                                CalendarContract.Events.AVAILABILITY_BUSY));
            } else {
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(dS);
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        beginTime.getTime());
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.getTimeInMillis() +
                        60 * 60 * 1000);
                intent.putExtra(listaTitoli.get(i) + " - MotoGP", "");
                startActivity(intent);
            }
        }
    }

    /**
     * The hosting activity must implement this; onAttach casts the activity to it and throws a
     * ClassCastException naming the activity when it does not.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] circuitsString);
    }
}

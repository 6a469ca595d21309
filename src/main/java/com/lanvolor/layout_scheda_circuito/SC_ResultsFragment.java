/*
 * Shows one session's classification for a circuit, picked with toggle buttons. A press sets
 * sessione to a code from 1 to 8 and starts DownResult. DownResult asks ManageJson for stored
 * results and binds them, or calls runLive when none come back. runLive builds the session's page
 * address, and Live scrapes its timing table with Jsoup. Scraped rows for the circuit's current
 * session are shown under a blinking live label and may trigger a DownResult rerun 30 seconds
 * later; otherwise the session's start time is shown, with device time added when the zones
 * differ. sessione, circuito and the handler/runnable pair carry state between these steps.
 */
package com.lanvolor.layout_scheda_circuito;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvolor.Billing;
import com.lanvolor.R;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SC_ResultsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SC_ResultsFragment extends Fragment {

    private static final String ARG_PARAM1 = "idCircuito";
    private String mParam1;
    private String mParam2;

    private ListView listViewCL;
    private SC_ResultsFragment.OnFragmentInteractionListener mListener;
    /**
     * Session code set by setTgBtnClick: 1 to 4 for the Fp toggles, 5 for Q1, 6 for Q2, 7 for Wup
     * and 8 for Gara. It stays 0 until the first press, and no loading starts before a press.
     */
    private int sessione = 0;
    private CircuitoParc circuito;
    private ToggleButton tgFp1, tgFp2, tgFp3, tgFp4, tgQ1, tgQ2, tgWup, tgRace;
    private ProgressBar progressBar;
    private ManageJson manageJson;
    private ManageDBBuy manageDBBuy;
    /**
     * Stored session times use this pattern. Parsing them in the device default zone keeps the
     * stored wall-clock digits when sdfDay reprints them with the weekday name.
     */
    private SimpleDateFormat sdfEsteso = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE HH:mm");
    private TextView txInfoOra;
    /**
     * Set as a side effect of each timezone() call; tzLocale is read afterwards to print the
     * device zone name.
     */
    private TimeZone tzCircuito, tzLocale;
    private Animation anim;
    private String dataCircuito;
    /**
     * Hold the pending 30-second refresh so a toggle press or onDetach can cancel it. They stay
     * null until Live first schedules one.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Formats in the device default zone, so a Date parsed in the circuit zone prints as device
     * time.
     */
    private SimpleDateFormat sdfOra = new SimpleDateFormat("HH:mm");

    public SC_ResultsFragment() {
        // Required empty public constructor
    }

    /**
     * The returned fragment carries an empty argument bundle, so onCreate finds a circuito only if
     * one is put under "circuito" before the fragment is created.
     */
    public static SC_ResultsFragment newInstance() {
        SC_ResultsFragment fragment = new SC_ResultsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // runLive, Live, timezone and DownResult all read circuito, so this argument must be
            // present before any toggle is pressed.
            circuito = getArguments().getParcelable("circuito");
        }

        manageJson = new ManageJson(getActivity());
        manageDBBuy = new ManageDBBuy(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sc_results, container, false);
        listViewCL = view.findViewById(R.id.listViewResult);

        // All eight toggles route to setTgBtnClick, which tells them apart by view ID.
        tgFp1 = view.findViewById(R.id.toggleButtonFp1);
        tgFp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgFp2 = view.findViewById(R.id.toggleButtonFp2);
        tgFp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgFp3 = view.findViewById(R.id.toggleButtonFp3);
        tgFp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgFp4 = view.findViewById(R.id.toggleButtonFp4);
        tgFp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgQ1 = view.findViewById(R.id.toggleButtonQ1);
        tgQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgQ2 = view.findViewById(R.id.toggleButtonQ2);
        tgQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgWup = view.findViewById(R.id.toggleButtonWup);
        tgWup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });
        tgRace = view.findViewById(R.id.toggleButtonGara);
        tgRace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTgBtnClick(v);
            }
        });

        txInfoOra = view.findViewById(R.id.txInfoOra);
        progressBar = view.findViewById(R.id.progressBar);
        // Loaded once here and started on txInfoOra only while live rows are shown.
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);

        return view;
    }

    /**
     * Makes the toggles behave as one radio group: a ToggleButton flips its own state on click, so
     * all are unchecked first and only the pressed one is re-checked. The info text is cleared and
     * the pending refresh cancelled before DownResult starts, so a refresh still queued for the
     * previous session cannot overwrite the new one.
     */
    private void setTgBtnClick(View v) {
        tgFp1.setChecked(false);
        tgFp2.setChecked(false);
        tgFp3.setChecked(false);
        tgFp4.setChecked(false);
        tgQ1.setChecked(false);
        tgQ2.setChecked(false);
        tgWup.setChecked(false);
        tgRace.setChecked(false);
        switch (v.getId()) {
            case R.id.toggleButtonFp1:
                tgFp1.setChecked(true);
                sessione = 1;
                break;
            case R.id.toggleButtonFp2:
                tgFp2.setChecked(true);
                sessione = 2;
                break;
            case R.id.toggleButtonFp3:
                tgFp3.setChecked(true);
                sessione = 3;
                break;
            case R.id.toggleButtonFp4:
                tgFp4.setChecked(true);
                sessione = 4;
                break;
            case R.id.toggleButtonQ1:
                tgQ1.setChecked(true);
                sessione = 5;
                break;
            case R.id.toggleButtonQ2:
                tgQ2.setChecked(true);
                sessione = 6;
                break;
            case R.id.toggleButtonWup:
                tgWup.setChecked(true);
                sessione = 7;
                break;
            case R.id.toggleButtonGara:
                tgRace.setChecked(true);
                sessione = 8;
                break;
        }
        txInfoOra.setText("");
        txInfoOra.setVisibility(View.GONE);
        txInfoOra.clearAnimation();

        if (handler != null) {  // ferma il postDelay del live
            handler.removeCallbacks(runnable);
        }
        new DownResult().execute(sessione);
    }

    /**
     * Shows a centred message in the bundled asset font. OK opens Billing with an int extra of 3
     * under the package name followed by "chiamata".
     */
    private void showDialogAbb() {
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Motorwerk.ttf");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView txMess = new TextView(getActivity());
        txMess.setText(getResources().getString(R.string.abbonati));
        txMess.setGravity(Gravity.CENTER);
        txMess.setPadding(30,50,30,30);
        txMess.setTextSize(18.f);
        txMess.setTypeface(type);
        builder.setView(txMess);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), Billing.class);
                intent.putExtra(getActivity().getPackageName()+"chiamata", 3);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void runLive() {
        // The system property lanvolor.liveUrl can point the live timing at another site.
        String pagina = System.getProperty("lanvolor.liveUrl", "http://it.eurosport.com/motogp/")
                + circuito.getUrlLive();
        // The race address keeps its "corsa" segment, and so does any code not listed. Other
        // sessions swap it: sessione 3 gives "prove-libere-3", while 5 and 6 both give
        // "qualificazioni".
        switch (sessione) {
            case 1:
            case 2:
            case 3:
            case 4:
                pagina = pagina.replace("corsa", "prove-libere-"+sessione);
                break;
            case 5:
            case 6:
                pagina = pagina.replace("corsa", "qualificazioni");
                break;
            case 7:
                pagina = pagina.replace("corsa", "wurm_up");
                break;
        }
        new Live().execute(pagina);
    }

    // mostra il live ricavato da web
    private class Live extends AsyncTask<String, Void, String> {

        /**
         * Filled by doInBackground and read by onPostExecute. The returned string is always empty,
         * so this list is the real result.
         */
        private List<Map<String,Object>> listaLive = new ArrayList<Map<String,Object>>();
        @Override
        protected void onPreExecute() { progressBar.setVisibility(View.VISIBLE);}

        @Override
        protected String doInBackground(String... params) {

            try {
                listaLive.clear();
                Document doc;
                try {
                    Log.i("test", params[0]);

                    doc = Jsoup.connect(params[0]).get();
                } catch (Exception connEx) {
                    doc = Jsoup.connect("https://www.google.com").get();
                    Log.i("test", "Errore in Live Jsoup.connect(): "+ connEx.getMessage());
                }
                // Takes every row of the table in the active tab; each row's first four cells
                // become pos, nome, team and tempo. A row with fewer than four cells throws, the
                // outer catch ends the loop, and the rows read so far are kept.
                Elements elements = doc.select("div.tabs-content div.active table tbody tr");
                for (Element element : elements) {
                    Log.i("test", "size: "+elements.size()+" "+element.childNodeSize());
                    Map<String, Object> mapElements = new HashMap<>();
                    mapElements.put("pos",element.child(0).text());
                    mapElements.put("nome",element.child(1).text());
                    mapElements.put("team",element.child(2).text());
                    mapElements.put("tempo",element.child(3).text());
                    listaLive.add(mapElements);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Log.i("test", "Errore in Live: "+t.getMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            String[] from = new String[] {"pos","nome", "team", "tempo"};
            int[] to = new int[] { R.id.txPosizioneLive, R.id.txNomeLive, R.id.txTeamLive, R.id.txTempoLive};

            try {
                txInfoOra.setVisibility(View.VISIBLE);
                // Live rows are used only when the circuit's current session id equals sessione.
                // Otherwise the start time is shown, even if rows were scraped.
                if ((listaLive.size() > 0) && (circuito.getIdSession() == sessione)) {
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), listaLive, R.layout.live_clas_listview, from, to);
                    listViewCL.setAdapter(adapter);

                    txInfoOra.setText(getResources().getString(R.string.live));
                    txInfoOra.startAnimation(anim);
                    // The rerun is scheduled only when leggiAbb() returns true or for sessione 8.
                    // It goes back through DownResult, so stored results replace the live table
                    // once they exist. While none exist, runLive and Live run again and
                    // reschedule, looping every 30 seconds until a toggle press or onDetach
                    // removes the callback.
                    if (manageDBBuy.leggiAbb() || sessione == 8) {
                        // aggiornamento dei risultati dopo 30 secondi
                        handler = new Handler();
                        runnable = new Runnable() {
                            public void run() {
                                new DownResult().execute(sessione);
                            }
                        };
                        handler.postDelayed(runnable, 30000);
                    }
                } else { // mostro l'orario della sessione
                    switch (sessione) {
                        case 1:
                            dataCircuito = circuito.getfP1();
                            break;
                        case 2:
                            dataCircuito = circuito.getfP2();
                            break;
                        case 3:
                            dataCircuito = circuito.getfP3();
                            break;
                        case 4:
                            dataCircuito = circuito.getfP4();
                            break;
                        case 5:
                            dataCircuito = circuito.getQ1();
                            break;
                        case 6:
                            dataCircuito = circuito.getQ2();
                            break;
                        case 7:
                            dataCircuito = circuito.getwUp();
                            break;
                        case 8:
                            dataCircuito = circuito.getRace();
                            break;
                    }
                    // Parsed in the device zone, so sdfDay prints the stored digits with the
                    // weekday name. The timezone() call on the next line also sets tzLocale, which
                    // must happen before its display name is read in the text below.
                    Date data = sdfEsteso.parse(dataCircuito);
                    String tzStr = timezone(dataCircuito);
                    txInfoOra.setText(sdfDay.format(data)+(tzStr == null ? "" : " (*"+tzStr+") \n*"+tzLocale.getDisplayName()));
                    txInfoOra.clearAnimation();
                }
            } catch (Exception e) { e.printStackTrace(); }
            // Reached after either branch, including one that threw an Exception, so the spinner
            // started by DownResult or Live is hidden here.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the session start converted to device time as HH:mm. It returns null when the
     * offsets on that date match or the text does not parse. A fresh formatter is used so that
     * setting the circuit zone leaves sdfEsteso in the default zone. An unknown zone ID yields GMT.
     */
    private String timezone(String dataCircuito) {
        String tzStr = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Overwrites the shared zone fields on every call; the live branch in onPostExecute
        // depends on tzLocale being set here.
        tzCircuito = TimeZone.getTimeZone(circuito.getTimeZoneID());
        tzLocale = TimeZone.getDefault();
        try {
            simpleDateFormat.setTimeZone(tzCircuito);
            Date dataDate = simpleDateFormat.parse(dataCircuito);

            // The offsets in force on the session's date are compared, daylight saving included.
            if (tzLocale.getOffset(dataDate.getTime()) != tzCircuito.getOffset(dataDate.getTime())) {
                // sdfOra formats in the default zone, which is tzLocale, so the circuit-parsed
                // instant prints as device time: a start stored as 14:00 at a UTC+2 circuit gives
                // 12:00 on a UTC+0 device.
                tzStr = sdfOra.format(dataDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tzStr;
    }


    /**
     * Loads stored results for the session code passed to execute. onPreExecute empties the list
     * first, so an old table never shows under the spinner. An empty result hands over to runLive
     * and leaves the spinner for Live to hide; a non-empty one is bound to listview_layout_result,
     * with keys such as pos, pilota and img mapped to the row's views.
     */
    private class DownResult extends AsyncTask<Integer,String,ArrayList<Map<String,Object>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            listViewCL.setAdapter(null);
        }

        @Override
        protected ArrayList<Map<String, Object>> doInBackground(Integer... integers) {
            // Runs off the UI thread, and the session code and circuito's id choose what
            // ManageJson returns.
            return manageJson.downResults(integers[0],circuito.getIdCircuito());
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, Object>> risultati) {
            super.onPostExecute(risultati);
            Log.i("test", risultati.size()+" size");
            if (risultati.size() == 0) {
                runLive();
            } else {
                String[] from = new String[] {"pos", "pilota","engine","session","delay","img","diff"};
                int[] to = new int[] { R.id.textPosizioneCL, R.id.textNomePilotaAbb, R.id.txTeamPilota, R.id.textTempo, R.id.txRitardo, R.id.imageViewPosizione,  R.id.textDifferenza};
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), risultati, R.layout.listview_layout_result, from, to);

                listViewCL.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host context must implement the listener; any other context makes attachment fail with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SC_ResultsFragment.OnFragmentInteractionListener) {
            mListener = (SC_ResultsFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The live refresh stops with the screen.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] tipoGiornata);
    }
}

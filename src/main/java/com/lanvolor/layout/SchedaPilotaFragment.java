/*
 * Shows one rider's profile screen. onCreateView binds the views and starts a background download
 * of the rider. The result fills the header, adds a placings chart and rebuilds one tab for each
 * layout tag that is either "Tutti" or a category the JSON helper reports. When TabHost asks for a
 * tab's content, the factory inflates a stats layout, points the fragment's tx* fields at it and
 * calls setTextStat. setTextStat fills the career figures for that category from the summary list,
 * then starts a second download for the season-by-season table. The rider id arrives through the
 * arguments bundle built by newInstance and is read in onCreate, before onCreateView starts the
 * first download.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Grafico;
import com.lanvolor.classi.Pilota;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchedaPilotaFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; if a key is absent, getInt
     * leaves the matching field at 0.
     */
    private static final String ARG_ID_PILOTA = "idPilota";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Base context of the host activity, set in onCreateView and used for assets, inflation, the
     * JSON and database helpers and the chart view.
     */
    private Context context;
    private int idPilota;
    private int mParam2;
    /**
     * Font loaded from assets on each onCreateView and applied to the header and to every stats
     * tab's figures.
     */
    private Typeface typeface;
    private OnFragmentInteractionListener mListener;
    private TextView txNome, txAltezza, txPeso, txAnni, txTeam, txPunti, txGareDisputate, txNumeroMoto;
    /**
     * Career-summary views of the latest inflated tab; setTextStat writes through these fields, so
     * it must run right after the factory rebinds them.
     */
    private TextView txEsordio, txPrimaV, txGPDisp, txPrimi, txSecondi, txTerzi, txPoles, txPodi, txWcc, txWccAnno;
    private TextView txStatAnno, txStatCategoria, txStatGPDisp, txStat1, txStat2, txStat3, txStatTot, txStatPoles, txStatMoto, txStatPunti, txStatPosizione;
    private ImageView imgPilota, imgBandiera;
    /**
     * layoutWait covers the screen until caricaPilota finishes; tabContent is the TabHost's
     * content frame, taken after setup().
     */
    private FrameLayout layoutWait, tabContent;
    private LinearLayout layoutPiazza, llEsordio, llPrimaV;
    /**
     * Shared by both background tasks and the main thread: downloads run through it in
     * doInBackground, while getNomiCir, getCategorie and getRiepilogo are read on the main thread
     * after the first download.
     */
    private ManageJson manageJson;
    private ManageDBBuy manageDBBuy;
    private TabHost tabHost;



    /**
     * The rider id is stored under "idPilota".
     */
    public static SchedaPilotaFragment newInstance(int idPilota, int param2) {
        // Packs the id and the second value into the arguments bundle, which the framework keeps
        // when it recreates the fragment.
        SchedaPilotaFragment fragment = new SchedaPilotaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_PILOTA, idPilota);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SchedaPilotaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their default 0, and the download then asks for rider
        // 0.
        if (getArguments() != null) {
            idPilota = getArguments().getInt(ARG_ID_PILOTA);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //recupero il context dall'activity
        context = getActivity().getBaseContext();

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_scheda_pilota, container, false);

        // Reading the font asset needs the context set just above, so this order matters.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");
        layoutWait = rootView.findViewById(R.id.layotWait);
        imgPilota = rootView.findViewById(R.id.imageViewPilota);
        imgBandiera = rootView.findViewById(R.id.imageViewBandiera);
        txNome = rootView.findViewById(R.id.textViewNome);
        txNome.setTypeface(typeface);
        txAltezza = rootView.findViewById(R.id.textViewAltezza);
        txAltezza.setTypeface(typeface);
        txPeso = rootView.findViewById(R.id.TextViewPeso);
        txPeso.setTypeface(typeface);
        txAnni = rootView.findViewById(R.id.TextViewAnni);
        txAnni.setTypeface(typeface);
        txTeam = rootView.findViewById(R.id.TextViewTeam);
        txTeam.setTypeface(typeface);
        txPunti = rootView.findViewById(R.id.TextViewPunti);
        txPunti.setTypeface(typeface);
        txGareDisputate = rootView.findViewById(R.id.TextViewGPDisputati);
        txGareDisputate.setTypeface(typeface);
        txNumeroMoto = rootView.findViewById(R.id.txNumeroMoto);
        txNumeroMoto.setTypeface(typeface);
        layoutPiazza = rootView.findViewById(R.id.layoutPiazza);
        // setup() must run before getTabContentView or addTab, because this TabHost is looked up
        // by id rather than hosted by a TabActivity.
        tabHost = rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabContent = tabHost.getTabContentView();

        manageJson = new ManageJson(context);
        manageDBBuy = new ManageDBBuy(context);

        // The views above are bound before the task starts, since its onPostExecute writes to them
        // on the main thread.
        new ScaricaDatiPilota().execute();

        AdView mAdView = rootView.findViewById(R.id.adView);
        // When leggiPub returns true the banner is hidden; otherwise an ad request is built and
        // loaded into it.
        if(!manageDBBuy.leggiPub()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            mAdView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; any other activity fails here with a
        // ClassCastException carrying its name.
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
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] datiPilota);
    }

    /**
     * Fetches the rider for idPilota off the main thread and passes it to caricaPilota on the main
     * thread; a null result reaches caricaPilota, which dereferences it at once.
     */
    private class ScaricaDatiPilota extends AsyncTask<String, String, Pilota> {
        @Override
        protected Pilota doInBackground(String... strings) {
            return manageJson.downSchedaPilota(idPilota);
        }

        @Override
        protected void onPostExecute(Pilota pilota) {
            super.onPostExecute(pilota);
            caricaPilota(pilota);
        }
    }

    private void caricaPilota(final Pilota pilota){
        // Records the rider's id through ManageDBBuy and marks this Pilota as acquired before any
        // view is filled.
        manageDBBuy.setAcquistato(pilota.getIdPilota());
        pilota.setAcquistato(true);
        // The bike image resource is set from getId() and read back straight away through
        // getImgMoto for the main picture.
        pilota.setImgMoto(pilota.getId());
        imgPilota.setImageResource(pilota.getImgMoto());
        imgBandiera.setImageResource(pilota.getImgBandiera());
        txNome.setText(pilota.getNome());
        txAltezza.setText(pilota.getAltezza() + " cm");
        txPeso.setText(pilota.getPeso() + " kg");
        txAnni.setText(pilota.getDataNascita()+"");
        txTeam.setText(pilota.getNomeTeam());
        txPunti.setText(pilota.getPunti()+"");
        txGareDisputate.setText(pilota.getGpDisputati() + "");
        txNumeroMoto.setText(pilota.getNumero()+"");

        // The chart gets the circuit names and this rider's placings; it is added to layoutPiazza
        // once per download.
        Grafico grafico = new Grafico(context, manageJson.getNomiCir(),  pilota.getPiazzamenti());
        grafico.invalidate();
        layoutPiazza.addView(grafico);

        //////////////////////////////////////
        // Carico le tab dei Tabwidget
        ///////////////////////////////////////


        TabWidget tabWidget = tabHost.getTabWidget();
        // Saves the tab indicator views declared in the layout before removeAllViews discards
        // them; each must carry a String tag, which names its category and becomes the tab tag.
        TextView[] views = new TextView[tabWidget.getTabCount()];
        for(int i = 0; i<tabWidget.getTabCount(); i++)
            views[i] = (TextView) tabWidget.getChildTabViewAt(i);
        tabWidget.removeAllViews();
        // Hides the layout's static content children so that only factory-made content is shown.
        for(int i = 0; i<tabContent.getChildCount(); i++)
            tabContent.getChildAt(i).setVisibility(View.GONE);
        // Indicator views and content children are paired by the same index j.
        for(int j = 0; j < views.length; j++) {
            TextView temp = views[j];
            View tabcontents = tabContent.getChildAt(j);
            TabHost.TabSpec spec = tabHost.newTabSpec((String)temp.getTag());
            String categoria = (String)temp.getTag();
            // A tab is rebuilt only when its tag is "Tutti" or appears in
            // manageJson.getCategorie(); for example tags Tutti, MotoGP and 500cc with categories
            // [MotoGP] give two tabs, and the 500cc tag is dropped.
            if(manageJson.getCategorie().contains(categoria) || categoria.equals("Tutti")) {
                // The tx* and txStat* fields are reassigned each time a tab's content is inflated.
                // They always point at the views of the most recently created tab; each
                // CaricaAlboPilota keeps the txStat* views of the tab that started it.
                spec.setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String s) {
                        // The switch has only a default branch, so every tag s gets the same
                        // layout; s is passed on as the category for setTextStat.
                        switch (s) {
                            default:
                                View v = LayoutInflater.from(context).inflate(R.layout.layout_tabwidget, tabContent, false);
                                txEsordio = v.findViewById(R.id.txEsordioPilota);
                                txPrimaV = v.findViewById(R.id.txPrimaVittoria);
                                txGPDisp = v.findViewById(R.id.txGpDisp);
                                txPrimi = v.findViewById(R.id.txGpVinti);
                                txSecondi = v.findViewById(R.id.txSecondo);
                                txTerzi = v.findViewById(R.id.txTerzo);
                                txPoles = v.findViewById(R.id.txPole);
                                txPodi = v.findViewById(R.id.txPodi);
                                txWcc = v.findViewById(R.id.txWcc);
                                txWccAnno = v.findViewById(R.id.txWccAnno);
                                llEsordio = v.findViewById(R.id.esordio);
                                llPrimaV = v.findViewById(R.id.primaVittoria);
                                // Only the world-title years use the serif face; the other career
                                // figures use the asset font.
                                txWccAnno.setTypeface(Typeface.SERIF);
                                txEsordio.setTypeface(typeface);
                                txPrimaV.setTypeface(typeface);
                                txGPDisp.setTypeface(typeface);
                                txPrimi.setTypeface(typeface);
                                txSecondi.setTypeface(typeface);
                                txTerzi.setTypeface(typeface);
                                txPoles.setTypeface(typeface);
                                txPodi.setTypeface(typeface);
                                txWcc.setTypeface(typeface);

                                txStatAnno = v.findViewById(R.id.textViewInfo);
                                txStatCategoria = v.findViewById(R.id.textView2);
                                txStatGPDisp = v.findViewById(R.id.textView3);
                                txStat1 = v.findViewById(R.id.textView4);
                                txStat2 = v.findViewById(R.id.textView5);
                                txStat3 = v.findViewById(R.id.textView6);
                                txStatTot = v.findViewById(R.id.textView7);
                                txStatPoles = v.findViewById(R.id.textView8);
                                txStatMoto = v.findViewById(R.id.textView9);
                                txStatPunti = v.findViewById(R.id.textView10);
                                txStatPosizione = v.findViewById(R.id.textView11);

                                // Must come after the rebinding above, since setTextStat writes
                                // into whatever views the fields hold at that moment.
                                setTextStat(s, manageJson.getRiepilogo(), pilota);
                                return v;
                        }
                    }
                });
                // Keeps the layout's own background for the indicator when it has one, otherwise
                // only its text.
                if (temp.getBackground() == null)
                    spec.setIndicator(temp.getText());
                else
                    spec.setIndicator(temp.getText(), temp.getBackground());
                // Adding the spec lets TabHost call the factory when it needs this tab's content.
                tabHost.addTab(spec);
            }
        }
        // The wait overlay is removed only after the header, chart and tabs are all set up.
        layoutWait.setVisibility(View.GONE);
    }

    /**
     * Fills the career block of the current tab for one category and picks the code for the season
     * download: MotoGP 1, Moto2 2, Moto3 3, 500cc 4, 250cc 6, 125cc 7, Tutti 0, and -1 when no row
     * matches. Each value read with an (int) cast must be an Integer, or the cast throws.
     */
    public void setTextStat(String categoria, List<Map<String, Object>> riepilogo, Pilota pilota){
        // Both rows are made visible first because only the Tutti branch hides them, and the views
        // may come from a layout shown before.
        llEsordio.setVisibility(View.VISIBLE);
        llPrimaV.setVisibility(View.VISIBLE);
        int i = -1;
        // Running totals over every row, whatever its category; only the Tutti branch displays
        // them.
        int GPdisp = 0, GPVinti = 0, GPsecondi = 0, GPterzi=0, poles=0, WC=0;
        String wccAnni = "";
        for(Map<String, Object> map : riepilogo){
            GPdisp = GPdisp + (int) map.get("partenze");
            GPVinti = GPVinti + (int) map.get("vittorie");
            GPsecondi = GPsecondi + (int) map.get("secondo");
            GPterzi = GPterzi + (int) map.get("terzo");
            poles = poles + (int) map.get("poles");
            WC = WC + (int) map.get("WC");
            // Each row's WCAnni is appended with a newline, so a missing key adds the text "null".
            wccAnni = wccAnni + map.get("WCAnni")+"\n";
            // Only the row whose categoria equals the requested one writes its own figures and
            // start and first-win texts; rows for other categories only feed the totals.
            if(map.get("categoria").equals("MotoGP") && categoria.equals("MotoGP")) {
                txEsordio.setText(pilota.getEsordioMotoGP());
                txPrimaV.setText(pilota.getPrimaVMotoGP());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 1;
            }else if(map.get("categoria").equals("Moto2") && categoria.equals("Moto2")){
                txEsordio.setText(pilota.getEsordioMoto2());
                txPrimaV.setText(pilota.getPrimaVMoto2());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 2;
            }else if(map.get("categoria").equals("Moto3") && categoria.equals("Moto3")){
                txEsordio.setText(pilota.getEsordioMoto3());
                txPrimaV.setText(pilota.getPrimaVMoto3());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 3;
            }else if(map.get("categoria").equals("500cc") && categoria.equals("500cc")){
                txEsordio.setText(pilota.getEsordio500());
                txPrimaV.setText(pilota.getPrimaV500());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 4;
            }else if(map.get("categoria").equals("250cc") && categoria.equals("250cc")){
                txEsordio.setText(pilota.getEsordio250());
                txPrimaV.setText(pilota.getPrimaV250());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 6;
            }else if(map.get("categoria").equals("125cc") && categoria.equals("125cc")){
                txEsordio.setText(pilota.getEsordio125());
                txPrimaV.setText(pilota.getPrimaV125());
                txGPDisp.setText((map.get("partenze")).toString());
                txPrimi.setText(((map.get("vittorie")).toString()));
                txSecondi.setText((map.get("secondo")).toString());
                txTerzi.setText((map.get("terzo")).toString());
                txPoles.setText((map.get("poles")).toString());
                txPodi.setText((map.get("podi")).toString());
                txWcc.setText((map.get("WC")).toString());
                txWccAnno.setText((map.get("WCAnni")).toString());
                i = 7;
            }else if(categoria.equals("Tutti")){
                llEsordio.setVisibility(View.GONE);
                llPrimaV.setVisibility(View.GONE);
                txGPDisp.setText(GPdisp+"");
                txPrimi.setText(GPVinti+"");
                txSecondi.setText(GPsecondi+"");
                txTerzi.setText(GPterzi+"");
                txPoles.setText(poles+"");
                txPodi.setText((GPVinti+GPsecondi+GPterzi) +"");
                txWcc.setText(WC+"");
                txWccAnno.setText(wccAnni);
                i = 0;
            }
        }
        //scarico le info aggiuntive sul pilota
        new CaricaAlboPilota().execute(i, pilota.getIdPilota());
    }


    /**
     * Downloads the season table for one category code and rider id, then writes one line per
     * season into the views captured from the tab that started it.
     */
    private class CaricaAlboPilota extends AsyncTask<Integer, String, ArrayList<Map<String, Object>>>{
        // The season table views of the tab that starts this task, taken before the next tab's
        // content rebinds the fragment's fields.
        private final TextView txStatAnno = SchedaPilotaFragment.this.txStatAnno,
                txStatCategoria = SchedaPilotaFragment.this.txStatCategoria,
                txStatGPDisp = SchedaPilotaFragment.this.txStatGPDisp,
                txStat1 = SchedaPilotaFragment.this.txStat1,
                txStat2 = SchedaPilotaFragment.this.txStat2,
                txStat3 = SchedaPilotaFragment.this.txStat3,
                txStatTot = SchedaPilotaFragment.this.txStatTot,
                txStatPoles = SchedaPilotaFragment.this.txStatPoles,
                txStatMoto = SchedaPilotaFragment.this.txStatMoto,
                txStatPunti = SchedaPilotaFragment.this.txStatPunti,
                txStatPosizione = SchedaPilotaFragment.this.txStatPosizione;

        @Override
        protected ArrayList<Map<String, Object>> doInBackground(Integer... params) {
            // params[0] is the category code from setTextStat and params[1] is the rider id from
            // the downloaded Pilota.
            return manageJson.downAlboPilota(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, Object>> maps) {
            super.onPostExecute(maps);
            String stagioni = "";
            String nomiClasse = "";
            String gpdisp = "";
            String gpV = "";
            String gpS = "";
            String gpT = "";
            String poles = "";
            String podi = "";
            String moto = "";
            String punti = "";
            String posizione = "";

            // Every column gains one newline-terminated line per row, which keeps rows aligned
            // across the separate text views; a null list throws here, and an empty one leaves
            // every column empty.
            for(Map<String, Object> stat: maps){
                stagioni = stagioni +stat.get("stagione")+"\n";
                String nc = stat.get("nomeClasse").toString();
                // MotoGP is shortened to MGP in the class column; other class names are shown as
                // given.
                if(nc.equals("MotoGP"))
                    nc = "MGP";

                nomiClasse = nomiClasse + nc +"\n";
                gpdisp = gpdisp + stat.get("partenze")+"\n";
                gpV = gpV + stat.get("vittorie")+"\n";
                gpS = gpS+ stat.get("secondo")+"\n";
                gpT = gpT + stat.get("terzo")+"\n";
                poles = poles + stat.get("poles")+"\n";
                podi = podi + stat.get("podi")+"\n";
                moto = moto + stat.get("moto")+"\n";
                punti = punti + stat.get("punti")+"\n";
                // Positions get a degree sign, so positions 3 and 1 read 3° and 1° on two lines.
                posizione = posizione + stat.get("posizione") +"\u00B0\n";
            }

            txStatAnno.setText(stagioni);
            txStatCategoria.setText(nomiClasse);
            txStatGPDisp.setText(gpdisp);
            txStat1.setText(gpV);
            txStat2.setText(gpS);
            txStat3.setText(gpT);
            txStatPoles.setText(poles);
            // The podi column goes into txStatTot, while txStat1 to txStat3 hold wins, seconds and
            // thirds.
            txStatTot.setText(podi);
            txStatMoto.setText(moto);
            txStatPunti.setText(punti);
            txStatPosizione.setText(posizione);

        }
    }
}

/*
 * Shows one rider's profile. A background task fetches the rider by the id passed through
 * newInstance, then fills the header and a set of category tabs on the UI thread. Each tab's
 * content is inflated on demand and its career totals come from manageJson's summary. A second
 * background task per tab fetches the season-by-season table and writes it into that tab's column
 * views. The tx* and ll* fields are shared by caricaPilota, the tab factory and setTextStat, so
 * setTextStat relies on running right after a tab's views are bound; a banner ad is loaded unless
 * manageDBBuy.leggiPub() reports true.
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
import com.lanvolor.classi.Pilota;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activities that contain this fragment must implement the
 * {@link LegendFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LegendFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LegendFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_ID_LEGEND = "idLegend";

    /**
     * Rider id read from the arguments in onCreate and used only by ScaricaDatiPilota; it stays 0
     * when no arguments were set.
     */
    private int idLegend;

    /**
     * Host activity cast in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is not attached.
     */
    private OnFragmentInteractionListener mListener;

    // ##### Oggetti Layout ##############
    private LinearLayout llEsordio, llPrimaV;
    /**
     * Tab host from the fragment layout; caricaPilota rebuilds its tabs once the rider has loaded.
     */
    private TabHost tabHost;
    /**
     * tabContent is the host's content container, whose layout-defined children are hidden when
     * the tabs are rebuilt; layoutWait is the wait overlay hidden when a season table finishes
     * loading.
     */
    private FrameLayout tabContent, layoutWait;
    /**
     * txNome and txAnni are header views bound once; the rest are per-tab summary views, rebound
     * every time a tab's content is created.
     */
    private TextView txNome, txAnni,txEsordio,txPrimaV,txGPDisp,txPrimi,txSecondi,txTerzi,txPoles,txPodi,txWcc,txWccAnno;
    /**
     * Season table columns, rebound per tab like the summary views and copied by each
     * CaricaAlboPilota when it is constructed.
     */
    private TextView txStatAnno,txStatCategoria,txStatGPDisp,txStat1,txStat2,txStat3,txStatTot,txStatPoles,txStatMoto,txStatPunti,txStatPosizione;
    private ImageView imgBandiera;
    //  ########## Varie ####################
    private ManageJson manageJson;
    /**
     * Read once in onCreateView to decide whether the ad banner is shown.
     */
    private ManageDBBuy manageDBBuy;
    /**
     * Custom font loaded from assets in onCreateView and applied to the header and most summary
     * views.
     */
    private Typeface typeface;
    /**
     * Base context of the hosting activity, used for assets, inflation and both managers.
     */
    private Context context;

    /**
     * Fragments need a public no-argument constructor to be recreated; the rider id goes through
     * newInstance instead.
     */
    public LegendFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param idPilota Id del pilota da caricare.
     * @return A new instance of fragment LegendFragment.
     */
    public static LegendFragment newInstance(int idPilota) {
        // The id travels in the arguments bundle rather than a field, so it survives re-creation
        // of the fragment; onCreate reads it back under the same key.
        LegendFragment fragment = new LegendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_LEGEND, idPilota);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor directly, and
        // idLegend then keeps its default of 0.
        if (getArguments() != null) {
            idLegend = getArguments().getInt(ARG_ID_LEGEND);
        }
    }

    /**
     * Binds the header views and the tab host, starts the rider download and sets up the ad
     * banner; the tab contents are filled only after the download returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    // Assigned first because the font, the inflation and both managers below all use it.
    context = getActivity().getBaseContext();
    View view = inflater.inflate(R.layout.fragment_legend, container, false);

        //#############IMPOSTO VARI PARAMETRI ###############################
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");
        layoutWait = view.findViewById(R.id.layotWait);
        imgBandiera = view.findViewById(R.id.imageViewBandiera);
        txNome = view.findViewById(R.id.textViewNome);
        txNome.setTypeface(typeface);
        txAnni = view.findViewById(R.id.TextViewAnni);
        txAnni.setTypeface(typeface);
        // setup() must run before tabs can be added to a TabHost found in a layout, and tabContent
        // is read only after it.
        tabHost = view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabContent = tabHost.getTabContentView();
        manageJson = new ManageJson(context);
        manageDBBuy = new ManageDBBuy(context);
        // Started only after tabHost, tabContent and manageJson are assigned, since the task uses
        // manageJson in the background and the tabs in onPostExecute.
        new ScaricaDatiPilota().execute();
        //################################ Instanzio AdMob #############################
        AdView adView = view.findViewById(R.id.adView);
        // When leggiPub() reports true the banner is removed from the layout with GONE; otherwise
        // a default ad request is built and loaded.
        if (!manageDBBuy.leggiPub()) {
            AdRequest requestAdMob = new AdRequest.Builder().build();
            adView.loadAd(requestAdMob);
        } else {
            adView.setVisibility(View.GONE);
        }

    return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a ClassCastException naming
        // the activity, instead of failing later when the listener is used.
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
        // Dropped so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] params);
    }

    /**
     * Runs on the UI thread from ScaricaDatiPilota.onPostExecute. It fills the header and then
     * rebuilds the tab bar from the indicators defined in the layout. Only tabs whose tag is
     * "Tutti" or appears in manageJson.getCategorie() are kept, and each tag serves both as the
     * tab spec's tag and as the category name that setTextStat receives.
     */
    private void caricaPilota(Pilota pilota) {
        // The pattern gives a two-digit day, the full month name in the default locale and a
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        imgBandiera.setImageResource(pilota.getImgBandiera());
        txNome.setText(pilota.getNome());
        txAnni.setText(sdf.format(pilota.getDataNascitaEstesa())+"");
        //################## RIPRISTINO L'INTERO TABHOST ####################
        TabWidget tabWidget = tabHost.getTabWidget();
        // The count and the indicator views are saved before removeAllViews, because after that
        // the TabWidget no longer holds them. The cast expects every layout indicator to be a
        // TextView whose tag is a String.
        final int NUMBER_OF_TABS = tabWidget.getTabCount();
        final TextView[] tabsElements = new TextView[NUMBER_OF_TABS];
        for (int j = 0; j < tabWidget.getTabCount(); j++) {
            tabsElements[j] = (TextView) tabWidget.getChildTabViewAt(j);
        }
        // Indicators are removed so that the kept tabs can be added back in their original order
        // through addTab.
        tabWidget.removeAllViews();
        // remove the tab indicators and hide the existing tab contents
        for (int i = 0; i < tabContent.getChildCount(); i++) {
            // The layout's own content children are hidden because each kept tab gets a freshly
            // inflated view from the factory instead.
            tabContent.getChildAt(i).setVisibility(View.GONE);
        }

        //################## INSERISCO I TAB ####################
        for (int i = 0; i < NUMBER_OF_TABS; i++) {

            final TextView textView = tabsElements[i];
            View tabContentView = tabContent.getChildAt(i);

            // The tag doubles as the category name: a tab tagged "Moto2" is kept only if
            // getCategorie() contains "Moto2", and it later makes setTextStat fill the Moto2 row.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec((String) textView.getTag());
            String classi = (String) textView.getTag();

                // Tabs that fail this test are never added back, so they disappear from the bar.
                if (manageJson.getCategorie().contains(classi) || classi.equals("Tutti")) {
                    tabSpec.setContent(new TabHost.TabContentFactory() {
                        @Override
                        public View createTabContent(String idTab) {

                            // A fresh content view is inflated for each tab, and the tx* and ll*
                            // fields are reassigned to it. From then on those fields point at the
                            // most recently created tab's content; each CaricaAlboPilota keeps the
                            // txStat* views of the tab that started it.
                            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_tabwidget, tabContent, false);

                    //##################### INIZIALIZZO XML ##################################
                        txEsordio = contentView.findViewById(R.id.txEsordioPilota);
                        txPrimaV = contentView.findViewById(R.id.txPrimaVittoria);
                        txGPDisp = contentView.findViewById(R.id.txGpDisp);
                        txPrimi = contentView.findViewById(R.id.txGpVinti);
                        txSecondi = contentView.findViewById(R.id.txSecondo);
                        txTerzi = contentView.findViewById(R.id.txTerzo);
                        txPoles = contentView.findViewById(R.id.txPole);
                        txPodi = contentView.findViewById(R.id.txPodi);
                        txWcc = contentView.findViewById(R.id.txWcc);
                        txWccAnno = contentView.findViewById(R.id.txWccAnno);
                        llEsordio = contentView.findViewById(R.id.esordio);
                        llPrimaV = contentView.findViewById(R.id.primaVittoria);
                        txEsordio.setTypeface(typeface);
                        txPrimaV.setTypeface(typeface);
                        txGPDisp.setTypeface(typeface);
                        txPrimi.setTypeface(typeface);
                        txSecondi.setTypeface(typeface);
                        txTerzi.setTypeface(typeface);
                        txPoles.setTypeface(typeface);
                        txPodi.setTypeface(typeface);
                        txWcc.setTypeface(typeface);
                        // The championship-years view uses the serif face instead of the custom
                        // font.
                        txWccAnno.setTypeface(Typeface.SERIF);
                        //########################  TABLAYOUT  ########################################
                        txStatAnno = contentView.findViewById(R.id.textViewInfo);
                        txStatCategoria = contentView.findViewById(R.id.textView2);
                        txStatGPDisp = contentView.findViewById(R.id.textView3);
                        txStat1 = contentView.findViewById(R.id.textView4);
                        txStat2 = contentView.findViewById(R.id.textView5);
                        txStat3 = contentView.findViewById(R.id.textView6);
                        txStatTot = contentView.findViewById(R.id.textView7);
                        txStatPoles = contentView.findViewById(R.id.textView8);
                        txStatMoto = contentView.findViewById(R.id.textView9);
                        txStatPunti = contentView.findViewById(R.id.textView10);
                        txStatPosizione = contentView.findViewById(R.id.textView11);

                            // Must follow the rebinding above, since setTextStat writes through
                            // these fields and starts a CaricaAlboPilota that copies the txStat*
                            // fields at that moment. TabHost passes the tag given to newTabSpec as
                            // idTab.
                            setTextStat(idTab, manageJson.getRiepilogo(), pilota);
                            return contentView;
                        }
                    });
                // An indicator that has a background passes it on as the tab's drawable; otherwise
                // only its text is used.
                if (textView.getBackground() == null)
                    tabSpec.setIndicator(textView.getText());
                else
                    tabSpec.setIndicator(textView.getText(), textView.getBackground());

                // addTab is where TabHost takes the factory; the content is created when TabHost
                // first needs the tab.
                tabHost.addTab(tabSpec);

            }

        }
    }

    /**
     * Walks every summary row, adding each one into the totals, and fills the summary views from
     * the row whose "categoria" equals the tab's category, using the rider's debut and first-win
     * getters for that class. For "Tutti" it hides the debut and first-win rows and shows the
     * totals instead. It then starts the season-table download for the chosen category code. Every
     * counting value is cast to int, so those keys must hold Integers.
     */
    public void setTextStat(String categoria,List<Map<String,Object>> riepilogo,Pilota pilota) {
        // Visible by default; only the Tutti branch hides them.
        llEsordio.setVisibility(View.VISIBLE);
        llPrimaV.setVisibility(View.VISIBLE);
        // The championship years of every row, one line per row in row order, shown on the Tutti
        // tab.
        String statWCAnni="";
        int statPartenze=0,statVittorie=0,statSecondo=0,statTerzo=0,statPoles=0,statWC=0;
        // This stays -1 when no row matches the tab's category or riepilogo is empty. The views
        // then keep their layout text, and the album is still requested with -1. Codes are 0 for
        // Tutti, 1 for MotoGP, 2 for Moto2, 3 for Moto3, 4 for 500cc, 5 for 350cc, 6 for 250cc, 7
        // for 125cc, 8 for 80cc and 9 for 50cc.
        int idCategoria=-1;
        for (Map<String,Object> lista:riepilogo){
            statPartenze+=(int)lista.get("partenze");
            statVittorie+=(int)lista.get("vittorie");
            statSecondo+=(int)lista.get("secondo");
            statTerzo+=(int)lista.get("terzo");
            statPoles+=(int)lista.get("poles");
            statWC+=(int)lista.get("WC");
            statWCAnni+= lista.get("WCAnni")+"\n";

            // Both sides must match, so a row is applied only to the tab of its own category and
            // every other tab skips it. The podium count here comes from the row's own "podi"
            // value.
            if (lista.get("categoria").equals("MotoGP") && categoria.equals("MotoGP")) {
            txEsordio.setText(pilota.getEsordioMotoGP());
            txPrimaV.setText(pilota.getPrimaVMotoGP());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria = 1;
        }else if(lista.get("categoria").equals("Moto2")&&categoria.equals("Moto2")){
            txEsordio.setText(pilota.getEsordioMoto2());
            txPrimaV.setText(pilota.getPrimaVMoto2());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =2;
        }else if(lista.get("categoria").equals("Moto3")&&categoria.equals("Moto3")){
            txEsordio.setText(pilota.getEsordioMoto3());
            txPrimaV.setText(pilota.getPrimaVMoto3());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =3;
        }else if(lista.get("categoria").equals("500cc")&&categoria.equals("500cc")){
            txEsordio.setText(pilota.getEsordio500());
            txPrimaV.setText(pilota.getPrimaV500());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =4;
        }else if(lista.get("categoria").equals("350cc")&&categoria.equals("350cc")){
            txEsordio.setText(pilota.getEsordio350());
            txPrimaV.setText(pilota.getPrimaV350());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =5;
        }else if(lista.get("categoria").equals("250cc")&&categoria.equals("250cc")){
            txEsordio.setText(pilota.getEsordio250());
            txPrimaV.setText(pilota.getPrimaV250());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =6;
        }else if(lista.get("categoria").equals("125cc")&&categoria.equals("125cc")){
            txEsordio.setText(pilota.getEsordio125());
            txPrimaV.setText(pilota.getPrimaV125());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =7;
        }else if(lista.get("categoria").equals("80cc")&&categoria.equals("80cc")){
            txEsordio.setText(pilota.getEsordio80());
            txPrimaV.setText(pilota.getPrimaV80());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =8;
        }else if(lista.get("categoria").equals("50cc")&&categoria.equals("50cc")){
            txEsordio.setText(pilota.getEsordio50());
            txPrimaV.setText(pilota.getPrimaV50());
            txGPDisp.setText(lista.get("partenze").toString());
            txPrimi.setText(lista.get("vittorie").toString());
            txSecondi.setText(lista.get("secondo").toString());
            txTerzi.setText(lista.get("terzo").toString());
            txPoles.setText(lista.get("poles").toString());
            txPodi.setText(lista.get("podi").toString());
            txWcc.setText(lista.get("WC").toString());
            txWccAnno.setText(lista.get("WCAnni").toString());
            idCategoria =9;
        }else if(categoria.equals("Tutti")){
                llEsordio.setVisibility(View.GONE);
                llPrimaV.setVisibility(View.GONE);
                txGPDisp.setText(""+statPartenze);
                txPrimi.setText(""+statVittorie);
                txSecondi.setText(""+statSecondo);
                txTerzi.setText(""+statTerzo);
                txPoles.setText(""+statPoles);
                // Podiums are computed as wins plus seconds plus thirds instead of being read from
                // "podi": 8 + 4 + 2 gives 14.
                txPodi.setText(""+(statVittorie+statSecondo+statTerzo));
                txWcc.setText(""+statWC);
                txWccAnno.setText(statWCAnni);
                idCategoria = 0;
            }
        }
        // Started once for each created tab. The argument order matters, because CaricaAlboPilota
        // reads the category code first and the rider id second.
        new CaricaAlboPilota().execute(idCategoria, pilota.getIdPilota());
    }

    /**
     * Fetches the rider off the UI thread and hands it to caricaPilota, which must run on the UI
     * thread because it touches views.
     */
    private class ScaricaDatiPilota extends AsyncTask<String, String, Pilota> {
        @Override
        protected Pilota doInBackground(String... statoWeb) {
            // The execute() arguments are ignored, and the rider id comes from the fragment
            // arguments. idLegend stays 0 if no arguments were set.
            return manageJson.downSchedaPilota(idLegend);
        }
        @Override
        protected void onPostExecute(Pilota pilota) {
            super.onPostExecute(pilota);
            caricaPilota(pilota);
        }

    }

    /**
     * One instance per tab content. It downloads the season table for a category code and rider
     * id, then writes it into the column views it captured when it was created.
     */
    private class CaricaAlboPilota extends AsyncTask<Integer, String, ArrayList<Map<String, Object>>> {
        // The season table views of the tab that starts this task, taken before the next tab's
        // content rebinds the fragment's fields.
        private final TextView txStatAnno = LegendFragment.this.txStatAnno,
                txStatCategoria = LegendFragment.this.txStatCategoria,
                txStatGPDisp = LegendFragment.this.txStatGPDisp,
                txStat1 = LegendFragment.this.txStat1,
                txStat2 = LegendFragment.this.txStat2,
                txStat3 = LegendFragment.this.txStat3,
                txStatTot = LegendFragment.this.txStatTot,
                txStatPoles = LegendFragment.this.txStatPoles,
                txStatMoto = LegendFragment.this.txStatMoto,
                txStatPunti = LegendFragment.this.txStatPunti,
                txStatPosizione = LegendFragment.this.txStatPosizione;
        @Override
        protected ArrayList<Map<String, Object>> doInBackground(Integer... categoriaPilota) {
            // Index 0 is the category code and index 1 the rider id, in the order setTextStat
            // passes them.
            return manageJson.downAlboPilota(categoriaPilota[0], categoriaPilota[1]);
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, Object>> listaPilota) {
            super.onPostExecute(listaPilota);
            String statStagione="", statClasse="", statPartenze="",statVittorie="",statSecondo="",statTerzo="",statPoles="",statPodi="",statMoto="",statPunti="",statPosizione="";
            // Each season adds one line to every column string, so the eleven TextViews line up
            // row by row: rows with positions 1 and 4 give "1°\n4°\n".
            for (Map<String,Object> lista: listaPilota) {
                statStagione+= lista.get("stagione")+"\n";
                String nomeClasse = lista.get("nomeClasse").toString();
                if (nomeClasse.equals("MotoGP")){
                    // Only MotoGP is abbreviated, to MGP; every other class name is shown as
                    // returned.
                    nomeClasse="MGP";
                }
                statClasse+= nomeClasse+"\n";
                statPartenze+= lista.get("partenze")+"\n";
                statVittorie+= lista.get("vittorie")+"\n";
                statSecondo+= lista.get("secondo")+"\n";
                statTerzo+= lista.get("terzo")+"\n";
                statPoles+= lista.get("poles")+"\n";
                statPodi+= lista.get("podi")+"\n";
                statMoto+= lista.get("moto")+"\n";
                statPunti+= lista.get("punti")+"\n";
                statPosizione+= lista.get("posizione")+"°\n";
            }
            txStatAnno.setText(statStagione);
            txStatCategoria.setText(statClasse);
            txStatGPDisp.setText(statPartenze);
            txStat1.setText(statVittorie);
            txStat2.setText(statSecondo);
            txStat3.setText(statTerzo);
            txStatPoles.setText(statPoles);
            // The podium column is shown in txStatTot.
            txStatTot.setText(statPodi);
            txStatMoto.setText(statMoto);
            txStatPunti.setText(statPunti);
            txStatPosizione.setText(statPosizione);

            // Runs when any tab's table finishes, so the first CaricaAlboPilota to complete
            // removes the wait overlay.
            layoutWait.setVisibility(View.GONE);
        }
    }
}

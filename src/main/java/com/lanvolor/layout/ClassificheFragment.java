/*
 * Shows either the rider or the team standings in a single ListView, switching on the rbtnPiloti
 * radio button. Each switch starts an AsyncTask that downloads the list through ManageJson in the
 * background, turns every item into a map row labelled with its rank, and hands the rows to a
 * custom adapter on the UI thread. A rider click opens the Billing activity if the rider is not
 * bought and no credit is left, and otherwise tells the host activity. When credit remains, the
 * click first records the purchase and reloads the standings. Team clicks only tell the host, and
 * onAttach forces the host activity to implement the callback interface. A banner ad loads unless
 * ManageDBBuy reports it should be hidden.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.lanvolor.Billing;
import com.lanvolor.R;
import com.lanvolor.classi.Pilota;
import com.lanvolor.classi.Squadra;
import com.lanvolor.custom_layout.CustomListViewClassificaPiloti;
import com.lanvolor.custom_layout.CustomListViewClassificaTeams;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ClassificheFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ClassificheFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClassificheFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Base context of the host activity, set in onCreateView and passed to both list adapters.
     */
    private Context context; // per custome
    private String mParam1;
    private String mParam2;

    /**
     * Host activity cast in onAttach and cleared in onDetach, so every click handler checks it for
     * null before calling it.
     */
    private OnFragmentInteractionListener mListener;

    private RadioButton rbtnPiloti, rbtnCostruttori;

    /**
     * Rows are rebuilt on each download, and the click listeners read the "id" of the row at the
     * clicked position, so row order must match the adapter's order.
     */
    private ArrayList<Map<String,Object>> listaPiloti=null;
    private ArrayList<Map<String,Object>> listaTeams=null;
    private ListView lvClassifica;
    private ProgressBar layoutWait;

    private ManageJson manageJson;
    private ManageDBBuy manageDbBuy;

    /**
     * Set by a rider purchase click just before the standings reload, so the reloaded list scrolls
     * back to the bought row.
     */
    private int lvPosition; // variabile di posizionamento per listviewCustomPiloti

    public ClassificheFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClassificheFragment.
     */
    public static ClassificheFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than a constructor, so the system can recreate the
        // fragment with its empty constructor and still restore them.
        ClassificheFragment fragment = new ClassificheFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int wprogBar;
        View view = inflater.inflate(R.layout.fragment_classifiche, container, false);

        // Taken here because the adapters are created later in onPostExecute, after the task
        // finishes.
        context = getActivity().getBaseContext(); // per custome
        // istaziante dei componenti
        lvClassifica = view.findViewById(R.id.listViewPiloti);
        listaPiloti = new ArrayList<Map<String, Object>>();
        listaTeams = new ArrayList<Map<String, Object>>();
        layoutWait = view.findViewById(R.id.progressBarWait);

        // **************************************************************

        //Serve a gestire la ProgressBar
        //unità di misura pixel
        wprogBar = lvClassifica.getLayoutParams().width;

        // The layout width is treated as dp and converted to pixels, e.g. width 300 at density 2.0
        // gives 600.
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, e.g.
        // 300.6 becomes 301.
        wprogBar = (int) (wprogBar*scale + 0.5f);

        // Half of the horizontal space the list leaves in the container, e.g. (1000 - 600) / 2 =
        // 200 px.
        wprogBar = (container.getWidth() - wprogBar)/2;
        // ************************************************************

        manageJson = new ManageJson(getActivity());
        manageDbBuy = new ManageDBBuy(getActivity());

        // Catturo il Click
        new DownClassificaPiloti().execute();
        // The rider download above starts before this listener exists, so riders are the standings
        // shown first.
        rbtnPiloti = view.findViewById(R.id.rbtnPiloti);
        // Fires on both checking and unchecking. True reloads riders and false reloads teams,
        // while the progress bar covers the list until onPostExecute swaps them back.
        rbtnPiloti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                layoutWait.setVisibility(View.VISIBLE);
                lvClassifica.setVisibility(View.GONE);
                if (isChecked) {
                    new DownClassificaPiloti().execute();
                } else {
                    new DownClassificaTeams().execute();
                }
            }
        });

        AdView adView=view.findViewById(R.id.adView);
        // leggiPub returning true hides the banner, and false requests and loads an ad.
        if (!manageDbBuy.leggiPub()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message that names the offending activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the click handlers stop calling an activity that is no longer attached.
        mListener = null;
    }


    /* ********************************************************
    ***************** CLASSI ASYNKTASK DOWNLOAD ***************
    ********************************************************* */

    // class task download classifica piloti
    class DownClassificaPiloti extends AsyncTask<String, String, List<Pilota>> {

        @Override
        protected List<Pilota> doInBackground(String... params) {
            // Runs off the UI thread, and the returned list is iterated in onPostExecute without a
            // null check.
            return manageJson.downClassificaPiloti();
        }

        @Override
        protected void onPostExecute(List<Pilota> downClassificaPiloti) {

            // Cleared first so a reload after a purchase replaces the rows instead of appending a
            // second copy.
            listaPiloti.clear();

            Pilota pilotaTemp;

            Map<String, Object> nuovaLista;

            // Rank comes only from list order, e.g. the third rider gets the label "3°".
            int posizione = 1;

            for (Iterator<Pilota> it = downClassificaPiloti.iterator(); it.hasNext();) {
                pilotaTemp = it.next();
                nuovaLista = new HashMap<String, Object>();

                nuovaLista.put("id", pilotaTemp.getIdPilota());
                nuovaLista.put("posizione", posizione + "°");
                nuovaLista.put("nome", pilotaTemp.getNome());
                nuovaLista.put("imgBandiera", pilotaTemp.getImgBandiera());
                nuovaLista.put("nomeTeam", pilotaTemp.getNomeTeam());
                nuovaLista.put("imgMoto", pilotaTemp.getImgMoto());
                nuovaLista.put("nMoto", pilotaTemp.getNumero());
                nuovaLista.put("acq", pilotaTemp.isAcquistato());
                nuovaLista.put("punti", pilotaTemp.getPunti());
                // "id" holds the rider id used by the click listener, while "idTeam" holds getId.
                nuovaLista.put("idTeam", pilotaTemp.getId());


                listaPiloti.add(nuovaLista);
                posizione++;
            }

            // A fresh adapter and click listener are set on every download, replacing whichever
            // team adapter was there before.
            lvClassifica.setAdapter(new CustomListViewClassificaPiloti(context, listaPiloti));
            lvClassifica.setOnItemClickListener(new SelectedItemListener());

            // riposiziona lv al click effettuato del acquisto
            if (lvPosition > 0) {
                // Index 0 is the top anyway, so only a saved position above 0 needs scrolling.
                lvClassifica.setSelection(lvPosition);
            }

            // Hiding the bar and showing the list undoes what the radio listener did before the
            // download.
            layoutWait.setVisibility(View.GONE);
            lvClassifica.setVisibility(View.VISIBLE);
        }
    }

    // class task download classifica teams
    class DownClassificaTeams extends AsyncTask<String, String, List<Squadra>> {

        @Override
        protected List<Squadra> doInBackground(String... params) {
            return manageJson.downClassificaTeams();
        }

        @Override
        protected void onPostExecute(List<Squadra> downClassificaTeams) {

            // Cleared for the same reason as the rider list, so repeated toggles do not stack
            // rows.
            listaTeams.clear();

            // Teams are ranked by list order too, e.g. the first team is "1°".
            int posizione = 1;
            Map<String, Object> nuovaLista;

            for (Iterator<Squadra> it = downClassificaTeams.iterator(); it.hasNext();) {
                Squadra squadra = it.next();
                nuovaLista = new HashMap<String, Object>();

                nuovaLista.put("id", squadra.getId());
                nuovaLista.put("nome", squadra.getNomeTeam());
                nuovaLista.put("imgTeam", squadra.getLogoTeam());
                nuovaLista.put("punti", squadra.getPuntiTotaliS());
                nuovaLista.put("posizione", posizione + "°");

                listaTeams.add(nuovaLista);
                posizione++;
            }

            // The old adapter is detached before the team adapter is attached to the same
            // ListView.
            lvClassifica.setAdapter(null);
            lvClassifica.setAdapter(new CustomListViewClassificaTeams(context, listaTeams));
            // Switches clicks to the team handler, which sends fragment code 2.
            lvClassifica.setOnItemClickListener(new SelectedItemListenerTeam());

            layoutWait.setVisibility(View.GONE);
            lvClassifica.setVisibility(View.VISIBLE);
        }
    }


    /* ********************************************************
       ****************** CLASSI LISTENER *******************
       ******************************************************** */

    // Classe che gestisce il click sull'oggetto del listview piloti
    private class SelectedItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The value stored under "id" is an Integer that the cast unboxes, and the position
            // indexes listaPiloti directly.
            int idPilota = (int) listaPiloti.get(position).get("id");

            // Controllo se ha già acquistato il pilota
            if (!manageDbBuy.getAcquistato(idPilota)) {
                // Verifico se ha crediti
                if (manageDbBuy.getCredito() <= 0) {
                    // apro l'activity per l'acquisto
                    Intent i = new Intent(getActivity(), Billing.class);
                    // The extra key is the package name followed by "chiamata", and its value is
                    // 2.
                    i.putExtra(getActivity().getPackageName()+"chiamata", 2);
                    startActivity(i);
                } else {
                    // A purchase with credit left is recorded only while a host is attached, so
                    // with no listener the click does nothing.
                    if (mListener != null) {
                        // Saved before the reload so onPostExecute can scroll back to this row.
                        lvPosition = position;
                        ((CustomListViewClassificaPiloti)lvClassifica.getAdapter()).updateData();
                        manageDbBuy.setAcquistato(idPilota);
                        // ricarico la classifica piloti
                        new DownClassificaPiloti().execute();
                        // Sent right after the reload starts, without waiting for the new list,
                        // passing the rider id and code 1.
                        mListener.onFragmentInteraction(new int[] {idPilota, 1});

                    }
                }
            } else {
                // A rider already bought skips the credit check and goes straight to the host.
                if (mListener != null) {
                    mListener.onFragmentInteraction(new int[] {idPilota, 1});

                }
            }
        }
    }

    // Classe che gestisce il click sull'oggetto del listview teams
    private class SelectedItemListenerTeam implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The team row's "id" holds Squadra.getId, read from listaTeams at the clicked
            // position.
            int idTeam = (int) listaTeams.get(position).get("id");
            if (mListener != null) {
                //Inserwìsco anche il 2 per avvisare il Activity che il fragment di riferimento è il 2
                mListener.onFragmentInteraction(new int[] {idTeam, 2});

            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The array holds the clicked id first and the fragment code second, 1 for riders and 2
         * for teams.
         */
        public void onFragmentInteraction(int[] nFragmentEId);
    }

}

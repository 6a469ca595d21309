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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvolor.Billing;
import com.lanvolor.R;
import com.lanvolor.classi.Pilota;
import com.lanvolor.classi.Squadra;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Fragment that shows the detail of a team
 */
public class SchedaTeamFragment extends Fragment {
    /**
     * Key of the team id, stored by the factory method and read back in onCreate.
     */
    private static final String ARG_ID_TEAM = "idTeam";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Team id, read in onCreate under ARG_ID_TEAM and passed to downSchedaTeam.
     */
    private int idTeam;


    private FrameLayout layoutWait;
    private LinearLayout layoutP1, layoutP2, layoutP3;
    private ImageView imgBP1, imgBP2, imgBP3, bandieraTeam;
    private TextView txPilota1, txPilota2, txPilota3,
            txNumeroP1, txNumeroP2, txNumeroP3,
            txNomeTeam, txMotore, txNomeMotore, txSede,
            txTeamManager;
    private OnFragmentInteractionListener mListener;
    private Context context;
    private ManageDBBuy manageDbBuy;
    private ManageJson manageJson;

    public SchedaTeamFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param idTeam Team id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SchedaTeamFragment.
     */
    public static SchedaTeamFragment newInstance(int idTeam, String param2) {
        SchedaTeamFragment fragment = new SchedaTeamFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_TEAM, idTeam);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idTeam = getArguments().getInt(ARG_ID_TEAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scheda_team, container, false);

        // Base context of the host activity, used for the database, the JSON loader and the
        // Billing intent.
        context = getActivity().getBaseContext();

        layoutWait = view.findViewById(R.id.layotWaitTeam);

        layoutP1 = view.findViewById(R.id.layoutP1);
        layoutP2 = view.findViewById(R.id.layoutP2);
        layoutP3 = view.findViewById(R.id.layoutP3);

        //listener sui layout dei piloti
        View.OnClickListener pilotaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the pilot id only after ScaricaDatiTeam has filled this slot; the
                // cast unboxes it. An empty slot does nothing.
                if (v.getTag() != null)
                    pilotaClick((int) v.getTag());
            }
        };
        layoutP1.setOnClickListener(pilotaListener);
        layoutP2.setOnClickListener(pilotaListener);
        layoutP3.setOnClickListener(pilotaListener);

        //assegnamo tutto
        bandieraTeam = view.findViewById(R.id.imageViewBTeam);
        txNomeTeam = view.findViewById(R.id.textViewNomeTeam);

        txPilota1 = view.findViewById(R.id.TextViewP1);
        imgBP1 = view.findViewById(R.id.imageViewP1);
        txNumeroP1 = view.findViewById(R.id.txNumeroP1);

        txPilota2 = view.findViewById(R.id.textViewP2);
        imgBP2 = view.findViewById(R.id.imageViewP2);
        txNumeroP2 = view.findViewById(R.id.txNumeroP2);

        txPilota3 = view.findViewById(R.id.textViewP3);
        imgBP3 = view.findViewById(R.id.imageViewP3);
        txNumeroP3 = view.findViewById(R.id.txNumeroP3);

        txMotore = view.findViewById(R.id.textViewMotoreD);
        txNomeMotore = view.findViewById(R.id.textViewSMotoreD);
        txSede = view.findViewById(R.id.textViewSedeD);
        txTeamManager = view.findViewById(R.id.textViewTMD);

        manageDbBuy = new ManageDBBuy(context);
        manageJson = new ManageJson(context);

        //carico piloti
        new ScaricaDatiTeam().execute();

        //annuncio pubblicitario
        AdView adView = view.findViewById(R.id.adView);
        // Ads load only when leggiPub returns false; otherwise the ad view is removed from the
        // layout.
        if (!manageDbBuy.leggiPub()){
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
            // The host activity must implement the listener; otherwise attaching fails with a
            // message naming that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that pilotaClick stops forwarding clicks once the fragment is detached.
        mListener = null;
    }

    /**
     * Fired when the pilot is clicked.
     * IF pilot is locked send the user in the billing activity
     * ELSE open the pilot detail
     * @param id identifier of pilot
     */
    public void pilotaClick(int id) {
        String nomePack = context.getPackageName();
        // Billing opens only when the pilot is not bought and the credit is zero or less; either
        // condition alone opens the detail.
        if (!manageDbBuy.getAcquistato(id) && (manageDbBuy.getCredito() <= 0)) {
            Intent intent = new Intent(context, Billing.class);
            // The extra key is prefixed with the package name, and the value 2 tells Billing which
            // screen called it.
            intent.putExtra(nomePack + "chiamata", 2);
            startActivity(intent);
        } else {
            if (mListener != null) {
                // Second element 1 marks a pilot selection; TeamFragment sends 2 for a team.
                int dato[] = {id, 1};
                mListener.onFragmentInteraction(dato);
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
        void onFragmentInteraction(int[] dato);
    }

    /**
     * doInBackground runs off the UI thread; onPostExecute runs on it, so only the latter touches
     * views.
     */
    private class ScaricaDatiTeam extends AsyncTask<String, String, ArrayList<Pilota>> {
        @Override
        protected ArrayList<Pilota> doInBackground(String... params) {
            return manageJson.downSchedaTeam(idTeam);
        }

        @Override
        protected void onPostExecute(ArrayList<Pilota> piloti) {
            super.onPostExecute(piloti);
            // One-based slot counter: the first three pilots fill slots 1 to 3, and any later ones
            // are ignored.
            int i = 1;
            for (Pilota p : piloti) {
                if (i == 1) {
                    txPilota1.setText(p.getNome());
                    imgBP1.setImageResource(p.getImgBandiera());
                    // Concatenation turns the number into text, so the text overload of setText is
                    // used rather than the resource-id one.
                    txNumeroP1.setText(p.getNumero() + "");
                    layoutP1.setTag(p.getIdPilota());
                } else if (i == 2) {
                    txPilota2.setText(p.getNome());
                    imgBP2.setImageResource(p.getImgBandiera());
                    txNumeroP2.setText(p.getNumero() + "");
                    layoutP2.setTag(p.getIdPilota());
                } else if (i == 3) {
                    // Slot 3 is made visible only when a third pilot exists.
                    layoutP3.setVisibility(View.VISIBLE);
                    layoutP3.setTag(p.getIdPilota());
                    txPilota3.setText(p.getNome());
                    imgBP3.setImageResource(p.getImgBandiera());
                    txNumeroP3.setText(p.getNumero() + "");
                }

                // With exactly one pilot, slot 2 is hidden; an empty list skips the loop, so slot
                // 2 stays as inflated.
                if (piloti.size() == 1) {
                    layoutP2.setVisibility(View.GONE);
                }

                i++;
            }

            //carico la scheda del team
            Squadra team = manageJson.getTeam();
            bandieraTeam.setImageResource(team.getImgBandiera());
            txNomeTeam.setText(team.getNomeTeam());
            txMotore.setText(team.getMotore());
            txNomeMotore.setText(team.getSiglaMotore());
            txSede.setText(team.getSede());
            txTeamManager.setText(team.getTeamManager());

            //tolgo la finestra di attesa
            layoutWait.setVisibility(View.GONE);
        }
    }
}

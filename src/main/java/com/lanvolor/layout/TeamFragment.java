package com.lanvolor.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Squadra;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the list of the teams
 */
public class TeamFragment extends Fragment {
    /**
     * Key for the factory id; onCreate reads it and it is passed to DownTeam.
     */
    private static final String ARG_ID_FACTORY = "idFactory";
    private static final String ARG_PARAM2 = "param2";

    private int idFactory;
    private String mParam2;

    private Context context;
    private FrameLayout layoutWait;
    private ListView lvTeam;
    private ArrayList<Map<String, Object>> listaTeam;
    private OnFragmentInteractionListener mListener;
    private AlertDialog alertDialog;
    private ManageDBBuy manageDBBuy;

    public TeamFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param idFactory Manufacturer id.
     * @param param2    Parameter 2.
     * @return A new instance of fragment TeamFragment.
     */
    public static TeamFragment newInstance(int idFactory, String param2) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_FACTORY, idFactory);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idFactory = getArguments().getInt(ARG_ID_FACTORY);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created once per fragment instance; DownTeam refills it.
        listaTeam = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team, container, false);

        context = getActivity().getBaseContext();

        //assegno la lista
        lvTeam = view.findViewById(R.id.listViewTeam);
        layoutWait = view.findViewById(R.id.layotWaitTeam);

        manageDBBuy = new ManageDBBuy(context);

        //carico i team
        new DownTeam().execute(idFactory);

        //annuncio pubblicitario
        AdView adView = view.findViewById(R.id.adView);
        if (!manageDBBuy.leggiPub()){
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
     * Assign the content to the listview
     */
    private void setView() {
        // Keys pair by position with the view ids below, for example "motore" with
        // txNomeCostruttore. They must match the keys put in onPostExecute. "id" has no view and
        // is read only by the click listener.
        String[] from = {"posizione", "logoTeam", "imgBandiera", "nomeTeam", "motore"};

        SimpleAdapter adapter = new SimpleAdapter(
                context,
                listaTeam,
                R.layout.listview_layout2team,
                from,
                new int[]{
                        R.id.textPosizioneL,
                        R.id.imgTeam,
                        R.id.imgBandiera,
                        R.id.textNomeTeam,
                        R.id.txNomeCostruttore
                }
        );

        lvTeam.setAdapter(adapter);
        lvTeam.setOnItemClickListener(new SelectedItemListener());

        // The wait layer stays visible until the adapter is in place.
        layoutWait.setVisibility(View.GONE);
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
     * Class that manage the click on the ListView
     */
    private class SelectedItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes listaTeam directly because the adapter is backed by the same
            // list.
            Map<String, Object> map = listaTeam.get(position);
            // Unboxes the Integer stored from getId in onPostExecute.
            int idTeam = (int) map.get("id");

            if (mListener != null) {
                // Second element 2 marks a team selection; SchedaTeamFragment sends 1 for a pilot.
                int dato[] = {idTeam, 2};
                mListener.onFragmentInteraction(dato);
            }
        }
    }

    /**
     * Class that loads the teams and fills the list
     */
    private class DownTeam extends AsyncTask<Integer, Integer, List<Squadra>> {
        @Override
        protected List<Squadra> doInBackground(Integer... params) {
            // A new ManageJson is created per load, using the context set in onCreateView.
            return new ManageJson(context).downTeams(params[0]);
        }

        @Override
        protected void onPostExecute(List<Squadra> squadraList) {
            // Display position is one-based: the first team gets 1 and the third gets 3.
            int i = 1;
            // A view made again from the back stack loads the teams again.
            listaTeam.clear();
            for (Squadra s : squadraList) {
                Map<String, Object> map = new HashMap<>();
                map.put("posizione", i);
                map.put("id", s.getId());
                map.put("logoTeam", s.getLogoTeam());
                map.put("imgBandiera", s.getImgBandiera());
                map.put("nomeTeam", s.getNomeTeam());
                map.put("motore", s.getMotore());
                listaTeam.add(map);
                i++;
            }

            // Runs on the UI thread after every team has been added, so the adapter sees the full
            // list.
            setView();
        }
    }
}

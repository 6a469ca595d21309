/*
 * Lists the season's manufacturers and reports a tapped one to the hosting activity. onCreateView
 * inflates the teams layout, starts DownCostruttori, and loads a banner ad unless the purchase
 * records say otherwise. The download runs through ManageJson off the main thread. onPostExecute
 * then fills the list, wires taps and hides the waiting overlay. Taps reach the activity through
 * mListener, which is set between onAttach and onDetach.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.custom_layout.CustomListViewCostruttori;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment that shows the manufacturers of the season; a tap lists that manufacturer's teams.
 */
public class CostruttoriFragment extends Fragment {

    private Context context;
    private FrameLayout layoutWait;
    private ListView lvCostruttori;
    private ArrayList<Map<String, Object>> listaCostruttori;
    private OnFragmentInteractionListener mListener;
    private ManageDBBuy manageDBBuy;

    public static CostruttoriFragment newInstance() {
        return new CostruttoriFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same screen as the teams list
        View view = inflater.inflate(R.layout.fragment_team, container, false);

        // Kept in a field because the background task and the adapter read it after onCreateView
        // returns.
        context = getActivity().getBaseContext();
        lvCostruttori = view.findViewById(R.id.listViewTeam);
        layoutWait = view.findViewById(R.id.layotWaitTeam);
        manageDBBuy = new ManageDBBuy(context);

        //carico i costruttori
        new DownCostruttori().execute();

        //annuncio pubblicitario
        AdView adView = view.findViewById(R.id.adView);
        // false loads a banner; true, read from the purchase records, hides the ad view instead.
        if (!manageDBBuy.leggiPub()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the interface; any other activity fails here at attach time,
            // with a message naming it.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] dato);
    }

    /**
     * Class that loads the manufacturers and fills the list
     */
    private class DownCostruttori extends AsyncTask<Integer, Integer, ArrayList<Map<String, Object>>> {
        @Override
        protected ArrayList<Map<String, Object>> doInBackground(Integer... params) {
            // Runs on a worker thread; the list it returns is handed to onPostExecute on the main
            // thread.
            return new ManageJson(context).downFactory();
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, Object>> lista) {
            // Kept in the field because the click listener later reads rows from it by position.
            listaCostruttori = lista;
            lvCostruttori.setAdapter(new CustomListViewCostruttori(context, listaCostruttori));
            lvCostruttori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null after onDetach, so a tap arriving once the fragment has left does
                    // nothing.
                    if (mListener != null) {
                        // Second element 4 marks a manufacturer: the activity lists its teams.
                        mListener.onFragmentInteraction(new int[]{(int) listaCostruttori.get(position).get("id"), 4});
                    }
                }
            });
            // The overlay is hidden only after the adapter is set, so the wait stays up until rows
            // exist.
            layoutWait.setVisibility(View.GONE);
        }
    }
}

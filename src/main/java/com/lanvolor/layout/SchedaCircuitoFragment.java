/*
 * Shows the details of one circuit in four swipeable tabs, loaded off the main thread from an id
 * given at creation. onCreate reads the id and builds the ManageJson that CircuitDetails uses
 * later. onCreateView finds the tab strip, pager and waiting overlay, then starts the task. When
 * the task finishes, it adds the tabs, hands the downloaded CircuitoParc to SC_PageAdapter, links
 * tabs and pager in both directions and hides the overlay.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanvolor.R;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.lanvolor.layout_scheda_circuito.SC_PageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SchedaCircuitoFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SchedaCircuitoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SchedaCircuitoFragment extends Fragment {

    /**
     * Key under which newInstance stores the circuit id and onCreate reads it back.
     */
    private static final String ARG_ID_CIRCUITO = "idCircuito";

    private int idCircuito;
    private ManageJson manageJson;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout layoutWait;

    private OnFragmentInteractionListener mListener;

    public SchedaCircuitoFragment() {
        // Required empty public constructor
    }

    public static SchedaCircuitoFragment newInstance(int idCircuito) {
        SchedaCircuitoFragment fragment = new SchedaCircuitoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_CIRCUITO, idCircuito);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment with the activity as context, then called by CircuitDetails on
        // its worker thread.
        manageJson = new ManageJson(getActivity());

        // Without arguments idCircuito stays 0, and that value is what downCircuitDetails
        // receives.
        if (getArguments() != null)  {
            idCircuito = getArguments().getInt(ARG_ID_CIRCUITO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scheda_circuito, container, false);

        layoutWait = view.findViewById(R.id.layotWaitPiloti);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.sliding_tabs);

        // The three views are looked up first because onPostExecute uses all of them.
        new CircuitDetails().execute();

        AdView mAdView = view.findViewById(R.id.adView);
        ManageDBBuy manageDBBuy = new ManageDBBuy(getActivity());
        // The ad is requested only when leggiPub returns false; otherwise the banner is removed
        // from the layout.
        if(!manageDBBuy.leggiPub()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else
            mAdView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time with a message
            // naming it.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private class CircuitDetails extends AsyncTask<String, String, CircuitoParc> {

        @Override
        protected CircuitoParc doInBackground(String... strings) {
            // Runs on a worker thread, and its result is handed as-is to onPostExecute on the main
            // thread.
            return manageJson.downCircuitDetails(idCircuito);
        }

        @Override
        protected void onPostExecute(CircuitoParc circuitoParc) {
            super.onPostExecute(circuitoParc);

            // The order of the tabs is the page order the adapter gets, with dettagli at index 0
            // through records at index 3.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.dettagli));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.result));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.orari));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.records));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // With the child fragment manager, the pages become nested fragments of this one; the
            // count is read from the tab strip so that pages match the tabs just added.
            SC_PageAdapter scPageAdapter = new SC_PageAdapter(getChildFragmentManager(),
                    tabLayout.getTabCount(), circuitoParc);
            viewPager.setAdapter(scPageAdapter);

            // Swiping the pager selects the matching tab, and the listener below does the reverse
            // by moving the pager to a tapped tab's position.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // The overlay is hidden only after the tabs and pager are ready.
            layoutWait.setVisibility(View.GONE);
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] args);
    }
}

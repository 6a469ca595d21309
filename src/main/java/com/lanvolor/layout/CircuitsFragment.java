/*
 * Lists the season's circuits in a scrolling list once a background download finishes, then
 * scrolls near the first circuit not yet raced. The hosting screen must implement the listener
 * interface; the listener is handed to the list adapter, so item actions reach the host. A waiting
 * overlay covers the list until the data arrives.
 */
package com.lanvolor.layout;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvolor.R;
import com.lanvolor.classi.Circuito;
import com.lanvolor.custom_layout.CircuitsAdapter;
import com.lanvolor.json.ManageJson;

import java.util.ArrayList;

public class CircuitsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ManageJson manageJson;
    private FrameLayout layoutWait;

    private OnFragmentInteractionListener mListener;

    /**
     * Both parameters are ignored and an empty argument Bundle is set.
     */
    public static CircuitsFragment newInstance(String param1, String param2) {
        CircuitsFragment fragment = new CircuitsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuits, container, false);
        layoutWait = view.findViewById(R.id.layoutWait);
        mRecyclerView = view.findViewById(R.id.cir_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        manageJson = new ManageJson(getActivity());
        // The adapter is only set once this download completes, so the list stays empty until
        // then.
        new DownDatesGP().execute();
        return view;
    }

    /**
     * Forwards to the host only while attached, since onDetach clears the listener.
     */
    public void onButtonPressed(int[] circuitsString) {
        if (mListener != null) {
            mListener.onFragmentInteraction(circuitsString);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching fail at once with a
        // RuntimeException.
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

    private class DownDatesGP extends AsyncTask<String, String, ArrayList<Circuito>> {

        @Override
        protected ArrayList<Circuito> doInBackground(String... params) {
            return manageJson.downCircuitsList();
        }

        @Override
        protected void onPostExecute(ArrayList<Circuito> circuitos) {
            super.onPostExecute(circuitos);

            // The adapter receives the listener as it is at completion, which is null if the
            // fragment has been detached.
            mAdapter = new CircuitsAdapter(circuitos, mListener);
            mRecyclerView.setAdapter(mAdapter);
            // i counts the raced circuits ahead of the first unraced one, and the pre-decrement
            // moves one row back. Example: three raced circuits and then an unraced one give i =
            // 3, so the list scrolls to position 2, the last raced circuit. When every circuit has
            // been raced, no scroll happens.
            int i = 0;
            for (Circuito c : circuitos) {
                if (!c.isDisputed()) {
                    mRecyclerView.scrollToPosition(--i);
                    break;
                } else
                    i++;
            }
            layoutWait.setVisibility(View.GONE);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] circuitsString);
    }
}

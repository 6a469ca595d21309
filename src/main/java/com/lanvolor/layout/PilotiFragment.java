/*
 * Shows a ranked list of riders, either legends or regular depending on a boolean argument, loaded
 * off the main thread and bound to a ListView. onCreateView wires the views and starts DownPiloti,
 * whose onPostExecute turns each Pilota into a map in listaPiloti, installs the adapter and click
 * listener for the mode, and hides the waiting overlay. A regular click either opens Billing or
 * records the rider through ManageDBBuy, reloads the list and reports to the host, while a legends
 * click only reports. The host activity must implement OnFragmentInteractionListener and receives
 * a two-int array of rider id and code.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import com.lanvolor.Billing;
import com.lanvolor.R;
import com.lanvolor.classi.Pilota;
import com.lanvolor.custom_layout.CustomListViewPiloti;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PilotiFragment extends Fragment {

    /**
     * Key under which newInstance stores the mode and onCreate reads it back.
     */
    private static final String ARG_IS_LEGENDS = "isLegends";

    private boolean isLegends;

    /**
     * Row to scroll back to after a reload; it is set only when a click newly records a regular
     * rider, and 0 means no scroll.
     */
    private int lvPosition;
    private ListView lvPiloti;
    private Context context;
    private FrameLayout layoutWait;
    private ManageDBBuy manageDBBuy;
    /**
     * One map per rider, whose keys are read by the adapters and both click listeners; the same
     * list object is refilled on every load.
     */
    private ArrayList<Map<String, Object>> listaPiloti;
    private OnFragmentInteractionListener mListener;
    private AlertDialog alertDialog;

    public static PilotiFragment newInstance(boolean isLegend) {
        PilotiFragment fragment = new PilotiFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_LEGENDS, isLegend);
        fragment.setArguments(args);
        return fragment;
    }

    public PilotiFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isLegends stays false, so the regular list is shown.
        if (getArguments() != null) {
            isLegends = getArguments().getBoolean(ARG_IS_LEGENDS);
        }

        listaPiloti = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_piloti, container, false);

        // This base context is shared by ManageDBBuy, the ManageJson in DownPiloti and the regular
        // adapter.
        context = getActivity().getBaseContext();
        lvPiloti = view.findViewById(R.id.listViewPiloti);
        layoutWait = view.findViewById(R.id.layotWaitPiloti);
        manageDBBuy = new ManageDBBuy(context);

        // lvPiloti and layoutWait are assigned above because onPostExecute uses both.
        new DownPiloti().execute();

        AdView mAdView = view.findViewById(R.id.adView);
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int[] args);
    }

    private class DownPiloti extends AsyncTask<String, Integer, List<Pilota>> {

        @Override
        protected List<Pilota> doInBackground(String... strings) {
            ManageJson manageJson = new ManageJson(context);
            return manageJson.downPiloti(isLegends);
        }

        @Override
        protected void onPostExecute(List<Pilota> list) {
            super.onPostExecute(list);

            // Ranks are 1-based in download order: the first rider gets posizione 1 and the third
            // gets 3.
            int n = 1;
            // A reload, or a view made again from the back stack, refills the list from the start.
            listaPiloti.clear();

            for (Pilota pilota : list) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", pilota.getIdPilota());
                map.put("posizione", n);
                map.put("nome", pilota.getNome());
                map.put("imgBandiera", pilota.getImgBandiera());
                map.put("nomeTeam", pilota.getNomeTeam());
                map.put("imgPilota", pilota.getImgMoto());
                map.put("nMoto", pilota.getNumero());
                map.put("acq", pilota.isAcquistato());
                map.put("idTeam", pilota.getId());
                listaPiloti.add(map);
                n++;
            }

            if(isLegends) {
                // SimpleAdapter binds the keys in from to the views in to by index, so posizione
                // goes to textPosizioneL and imgBandiera to imageViewBandieraL.
                String[] from = new String[]{"posizione", "imgPilota", "nome", "imgBandiera"};
                int[] to = new int[]{R.id.textPosizioneL, R.id.imageLegends, R.id.textNomeLegends, R.id.imageViewBandieraL};

                SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), listaPiloti, R.layout.listview_layout_legends, from, to);

                lvPiloti.setAdapter(simpleAdapter);
                lvPiloti.setOnItemClickListener(new SelectedItemListenerLegend());
            }else {
                lvPiloti.setAdapter(new CustomListViewPiloti(context, listaPiloti));
                lvPiloti.setOnItemClickListener(new SelectedItemListener());
                // After a reload started by a click, this scrolls back to the clicked row; row 0
                // needs no scroll.
                if (lvPosition > 0)
                    lvPiloti.setSelection(lvPosition);
            }
            layoutWait.setVisibility(View.GONE);
        }
    }

    private class SelectedItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reads the "id" key filled from getIdPilota, not "idTeam".
            int idDriver = (Integer) listaPiloti.get(position).get("id");
            String pack = context.getPackageName();
            // Billing opens when the rider is not yet recorded as bought and the credit is zero or
            // below; the extra's key is the package name followed by "chiamata", and its value is
            // 2.
            if (!manageDBBuy.getAcquistato(idDriver) && manageDBBuy.getCredito() <= 0) {
                Intent intent = new Intent(context, Billing.class);
                intent.putExtra(pack + "chiamata", 2);
                startActivity(intent);
            } else {
                // With no attached listener, nothing is recorded and nothing is reported.
                if (mListener != null) {
                    if (!manageDBBuy.getAcquistato(idDriver)) {
                        lvPosition = position;
                        // The cast holds because this listener is installed only in the regular
                        // branch, which sets a CustomListViewPiloti adapter.
                        CustomListViewPiloti adapter = (CustomListViewPiloti)lvPiloti.getAdapter();
                        adapter.updateData();
                        manageDBBuy.setAcquistato(idDriver);
                        // The new DownPiloti clears and rebuilds listaPiloti, sets a fresh adapter
                        // and uses lvPosition to return to the clicked row.
                        new DownPiloti().execute();
                    }
                    // Code 1 marks a regular rider; the legends listener sends 5 instead.
                    mListener.onFragmentInteraction(new int[]{idDriver, 1});
                }
            }

        }
    }

    private class SelectedItemListenerLegend implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int driverId = (Integer) listaPiloti.get(position).get("id");
            if (mListener != null) {
                mListener.onFragmentInteraction(new int[]{ driverId, 5});
            }
        }
    }
}

/*
 * Shows the circuit's records as list rows. onCreate reads the circuit from the arguments and
 * prepares a ManageJson. onCreateView starts DownRecords with the circuit id. Its background step
 * downloads the records, and its onPostExecute turns each record into a map of seven values, binds
 * them with a SimpleAdapter and hides the progress bar.
 */
package com.lanvolor.layout_scheda_circuito;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.lanvolor.R;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.classi.Pilota;
import com.lanvolor.classi.Record;
import com.lanvolor.json.ManageJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records tab of the circuit sheet: one row per record of the circuit, downloaded in background.
 */
public class SC_RecordsFragment extends Fragment {

    private CircuitoParc circuito;
    private ListView listViewRecords;
    private ProgressBar progressBar;
    private ManageJson manageJson;

    /**
     * Empty arguments, so the page adapter can add the circuit under "circuito" before onCreate
     * reads it.
     */
    public static SC_RecordsFragment newInstance() {
        SC_RecordsFragment fragment = new SC_RecordsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            circuito = getArguments().getParcelable("circuito");
        }
        manageJson = new ManageJson(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_records, container, false);
        listViewRecords = view.findViewById(R.id.listViewRecords);
        progressBar = view.findViewById(R.id.progressBarRecords);
        // circuito must be set by now; its id is the single parameter, read as id[0] in the
        // background.
        new DownRecords().execute(circuito.getIdCircuito());
        return view;
    }

    private class DownRecords extends AsyncTask<Integer, String, ArrayList<Record>> {
        @Override
        protected ArrayList<Record> doInBackground(Integer... id) {
            return manageJson.downRecordsCircuit(id[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Record> records) {
            List<Map<String, Object>> righe = new ArrayList<Map<String, Object>>();
            for (Record record : records) {
                // The nation number becomes its flag, as the other lists show it
                Pilota pilota = new Pilota(getActivity());
                // getPilotNation() is text holding a number; a non-numeric value throws
                // NumberFormatException here, on the main thread.
                pilota.setImgBandiera(Integer.parseInt(record.getPilotNation()));

                Map<String, Object> riga = new HashMap<String, Object>();
                riga.put("nome", record.getRecordName());
                riga.put("stagione", record.getSeason());
                riga.put("pilota", record.getPilotName());
                // The flag resource goes under "nazione" and is bound to the image view at the
                // same index in to.
                riga.put("nazione", pilota.getImgBandiera());
                riga.put("moto", record.getEngine());
                riga.put("tempo", record.getTime());
                riga.put("velocita", record.getSpeed());
                righe.add(riga);
            }
            // from and to pair by index: each key's value lands in the view at the same position,
            // so both arrays must keep one order and one length.
            String[] from = new String[]{"nome", "stagione", "pilota", "nazione", "moto", "tempo", "velocita"};
            int[] to = new int[]{R.id.txRecordNome, R.id.txRecordStagione, R.id.txRecordPilota,
                    R.id.imgRecordBandiera, R.id.txRecordMoto, R.id.txRecordTempo, R.id.txRecordVelocita};
            listViewRecords.setAdapter(new SimpleAdapter(getActivity(), righe, R.layout.listview_layout_record, from, to));
            progressBar.setVisibility(View.GONE);
        }
    }
}

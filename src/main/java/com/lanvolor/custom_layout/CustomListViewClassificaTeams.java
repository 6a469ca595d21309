/*
 * Fills team standings rows, inflated from listview_classifica_teams, from a list of maps holding
 * posizione, punti, nome and an Integer imgTeam drawable id. Each getView call reuses the row view
 * when one is given and looks its views up again. It then sets the texts and the image and applies
 * the two asset fonts.
 */
package com.lanvolor.custom_layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvolor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * CustomListViewClassificaTeams
 *
 */

public class CustomListViewClassificaTeams extends BaseAdapter {

    /**
     * Static, so all instances share one inflater, and each constructor overwrites it with one
     * built from its own Context.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<Map<String,Object>> listAdapter;
    private Context context;

    public class Holder {

        TextView txPosizione, txPunti, txNome;
        ImageView imgTeam;
    }

    public CustomListViewClassificaTeams(Context context, ArrayList<Map<String,Object>> listAdapter) {

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listAdapter = listAdapter;
    }

    @Override
    public int getCount() {

        return listAdapter.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position, not the row's map.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh Holder is made on every call and is not kept with the row, so the lookups below
        // run each time, even for reused views.
        Holder holder = new Holder();

        View rowView = view;
        if (view == null) {

           rowView = inflater.inflate(R.layout.listview_classifica_teams, viewGroup, false);
        }

        Typeface f1 = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");
        Typeface f2 = Typeface.createFromAsset(context.getAssets(), "fonts/quartz.TTF");

        holder.txPosizione = rowView.findViewById(R.id.txPosizione);
        holder.txPunti = rowView.findViewById(R.id.txPunti);
        holder.txNome = rowView.findViewById(R.id.txNomeTeam);
        holder.imgTeam = rowView.findViewById(R.id.imgTeam);

        holder.txPosizione.setText((listAdapter.get(i).get("posizione")).toString());
        // punti is shown exactly as stored; unlike the rider standings, no gap from the leader is
        // computed here.
        holder.txPunti.setText((listAdapter.get(i).get("punti")).toString());
        holder.txNome.setText((listAdapter.get(i).get("nome")).toString());

        // A missing or non-Integer imgTeam throws on the cast or the unboxing.
        int imgTeamL = (Integer) listAdapter.get(i).get("imgTeam");

        holder.imgTeam.setImageResource(imgTeamL);

        holder.txNome.setTypeface(f1);
        holder.txPosizione.setTypeface(f1);
        holder.txPunti.setTypeface(f2);

        return rowView;
    }
}

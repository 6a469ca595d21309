/*
 * Fills rider standings rows, inflated from listview_layout, from a list of maps. getView reads
 * the keys posizione, punti, nome, imgBandiera, imgMoto, nMoto and acq from the map at the row's
 * position. It shows each row's gap in points from row 0 and colours the name and number by the
 * acq flag. updateData empties the list the caller passed in and tells the view to redraw.
 */
package com.lanvolor.custom_layout;

import android.content.Context;
import android.graphics.Color;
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
 * CustomListViewClassificaPiloti
 *
 */

public class CustomListViewClassificaPiloti extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each map must carry every key getView reads; a missing key gives null, and the toString call
     * or unboxing on it throws NullPointerException.
     */
    private ArrayList<Map<String,Object>> listAdapter;
    private Context context;

    public class Holder {

        TextView txPosizione, txPunti, txNome, txNumero, txDiff;
        ImageView imgMoto, imgBandiera;
    }

    public CustomListViewClassificaPiloti(Context context, ArrayList<Map<String,Object>> listAdapter) {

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

        // Returns the position itself, not the row's map, so callers of getItem get an Integer
        // index.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new Holder is made on each call and never stored as the view's tag, so every
        // findViewById lookup is repeated even when the row view is reused.
        Holder holder = new Holder();
        View rowView;

        rowView = view;
        if (view == null) {

            rowView = inflater.inflate(R.layout.listview_layout, viewGroup, false);
        }

        // Both fonts are loaded from assets on every call; the font files must exist there or
        // createFromAsset fails.
        Typeface f1 = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");
        Typeface f2 = Typeface.createFromAsset(context.getAssets(), "fonts/quartz.TTF");

        holder.txPosizione = rowView.findViewById(R.id.textPosizione);
        holder.txPunti = rowView.findViewById(R.id.textPunti);
        holder.txDiff = rowView.findViewById(R.id.txDiff);
        holder.txNome = rowView.findViewById(R.id.textNomePilota);
        holder.imgMoto = rowView.findViewById(R.id.imgMoto);
        holder.imgBandiera = rowView.findViewById(R.id.imgBandiera);
        holder.txNumero = rowView.findViewById(R.id.txNumero);

        holder.txPosizione.setText((listAdapter.get(i).get("posizione")).toString());

        String pointS = (listAdapter.get(i).get("punti")).toString();
        holder.txPunti.setText(pointS);

        // Row 0 is taken as the leader, and its points are the reference for the gap shown on
        // every other row. The list must be sorted with the leader first. Example: leader 200,
        // row 150 gives "(-50)".
        // "punti" must be a decimal integer string, or parseInt throws.
        int firstPoint = Integer.parseInt((listAdapter.get(0).get("punti")).toString());
        if (i == 0) {

            holder.txDiff.setText("");
        } else {

            int n = firstPoint - Integer.parseInt(pointS);
            String ss = "(-"+n+")";
            holder.txDiff.setText(ss);
        }

        holder.txNome.setText((listAdapter.get(i).get("nome")).toString());

        // imgBandiera and imgMoto must be stored as Integer drawable resource ids; any other type
        // throws ClassCastException.
        int flag = (Integer) listAdapter.get(i).get("imgBandiera");
        int moto = (Integer) listAdapter.get(i).get("imgMoto");
        holder.imgMoto.setImageResource(moto);
        holder.imgBandiera.setImageResource(flag);
        holder.txNumero.setText(((listAdapter.get(i).get("nMoto")).toString()));

        // acq must be a Boolean. The colour is set on both branches so that a reused row never
        // keeps the colour of the rider it showed before.
        boolean acquisito = (boolean) listAdapter.get(i).get("acq");

        if (acquisito) {

            holder.txNumero.setTextColor(Color.WHITE);
            holder.txNome.setTextColor(Color.WHITE);
        } else {

            holder.txNumero.setTextColor(context.getResources().getColor(R.color.grigio_topo));
            holder.txNome.setTextColor(context.getResources().getColor(R.color.grigio_topo));
        }


        holder.txNome.setTypeface(f1);
        holder.txPosizione.setTypeface(f1);
        holder.txPunti.setTypeface(f2);
        holder.txDiff.setTypeface(f1);
        holder.txNumero.setTypeface(f1);

        return rowView;
    }

    /**
     * Clears the same list object the constructor received, then notifies the ListView so it
     * redraws with zero rows.
     */
    public void updateData() {

        listAdapter.clear();
        notifyDataSetChanged();
    }
}

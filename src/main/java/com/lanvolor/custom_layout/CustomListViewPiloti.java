/*
 * Fills rider list rows, inflated from listview_layout2, from a list of maps. getView reads
 * posizione, nome, nomeTeam and nMoto as text, imgBandiera and imgPilota as Integer drawable ids,
 * adesivo as a Drawable and acq as a Boolean. It then sets the Motorwerk font on four texts and
 * colours the name and number white or black by acq. updateData empties the caller's list and asks
 * the view to redraw.
 */
package com.lanvolor.custom_layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
 * CustomListViewPiloti
 * ListView custom per i piloti
 *
 */

public class CustomListViewPiloti extends BaseAdapter {

    /**
     * Static, so one inflater is shared by all instances and replaced by each constructor.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<Map<String,Object>> listAdapter;
    private Context context;

    public class Holder {

        TextView txPosizione, txNome, txNumero, txSquadra;
        ImageView imgBandiera, imgPilota, imgNumero;
    }

    public CustomListViewPiloti(Context context, ArrayList<Map<String,Object>> listAdapter) {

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

        // Returns the position index rather than the row's map.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Not kept as the row's tag, so each call repeats the view lookups even on reused rows.
        Holder holder = new Holder();
        View rowView;

        rowView = view;
        if (view == null) {

            rowView = inflater.inflate(R.layout.listview_layout2, viewGroup, false);
        }

        Typeface f1 = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");

        holder.txPosizione = rowView.findViewById(R.id.textPosizione);
        holder.txNome = rowView.findViewById(R.id.textNomePilota);
        holder.txSquadra = rowView.findViewById(R.id.textTeam);
        holder.txNumero = rowView.findViewById(R.id.textNumero);
        holder.imgNumero = rowView.findViewById(R.id.imageViewNumero);
        holder.imgBandiera = rowView.findViewById(R.id.imageViewBandiera);
        holder.imgPilota = rowView.findViewById(R.id.imageViewPilota);

        holder.txPosizione.setText((listAdapter.get(i).get("posizione")).toString());
        holder.txNome.setText((listAdapter.get(i).get("nome")).toString());
        holder.txSquadra.setText((listAdapter.get(i).get("nomeTeam")).toString());
        holder.txNumero.setText((listAdapter.get(i).get("nMoto")).toString());

        int flag = (Integer) listAdapter.get(i).get("imgBandiera");
        int pil = (Integer) listAdapter.get(i).get("imgPilota");

        // adesivo must be a Drawable object, not a resource id like the other two images, or the
        // cast throws ClassCastException.
        holder.imgNumero.setImageDrawable((Drawable) listAdapter.get(i).get("adesivo"));
        holder.imgBandiera.setImageResource(flag);
        holder.imgPilota.setImageResource(pil);

        holder.txNome.setTypeface(f1);
        holder.txPosizione.setTypeface(f1);
        holder.txSquadra.setTypeface(f1);
        holder.txNumero.setTypeface(f1);

        // acq must be present and Boolean; a null value throws NullPointerException on unboxing.
        boolean acquisito = (boolean) listAdapter.get(i).get("acq");

        // Imposto il colore in base al fatto che il pilota
        // sia stato acquisito oppure no
        if (acquisito) {

            holder.txNumero.setTextColor(Color.WHITE);
            holder.txNome.setTextColor(Color.WHITE);
        } else {

            // Both branches set a colour so that a recycled row never keeps the previous rider's
            // colour.
            holder.txNumero.setTextColor(Color.BLACK);
            holder.txNome.setTextColor(Color.BLACK);
        }

        return rowView;
    }

    /**
     * Clears the list object passed to the constructor, so the caller sees it empty too, then
     * notifies the ListView to redraw.
     */
    public void updateData() {

        listAdapter.clear();
        notifyDataSetChanged();
    }
}

/*
 * Fills constructor rows, inflated from listview_layout_costruttori, from a list of maps with the
 * keys pos, name and an Integer img drawable id. getView reuses a given row view and finds its
 * views. It writes pos into textNGara, name into textDataGara and the image into
 * imageViewCircuito, then sets one asset font on both texts.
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
 * CustomListViewCostruttori
 * ListView custom per i costruttori
 *
 */

public class CustomListViewCostruttori extends BaseAdapter {

    /**
     * Static and shared across instances; the Context given to the latest constructor supplies it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<Map<String,Object>> listAdapter;
    private Context context;

    public class Holder {

        TextView txPosizione, txNome;
        ImageView imgLogo;
    }

    public CustomListViewCostruttori(Context context, ArrayList<Map<String,Object>> listAdapter) {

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

        // Made new on each call and not stored on the row, so the view lookups repeat on every
        // bind.
        Holder holder = new Holder();
        View rowView;

        rowView = view;
        if (view == null) {

            rowView = inflater.inflate(R.layout.listview_layout_costruttori, viewGroup, false);
        }

        // The font is loaded from assets again on every getView call.
        Typeface f1 = Typeface.createFromAsset(context.getAssets(), "fonts/Motorwerk.ttf");

        holder.txPosizione = rowView.findViewById(R.id.textNGara);
        holder.txNome = rowView.findViewById(R.id.textDataGara);
        holder.imgLogo = rowView.findViewById(R.id.imageViewCircuito);

        holder.txPosizione.setText((listAdapter.get(i).get("pos")).toString());
        holder.txNome.setText((listAdapter.get(i).get("name")).toString());

        // img must hold an Integer resource id; null or any other type throws.
        int flag = (Integer) listAdapter.get(i).get("img");

        holder.imgLogo.setImageResource(flag);

        holder.txNome.setTypeface(f1);
        holder.txPosizione.setTypeface(f1);

        return rowView;
    }
}

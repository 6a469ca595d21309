/*
 * Binds a list of Circuito items to RecyclerView cards inflated from cardview_circuits. For each
 * card, onBindViewHolder writes the circuit id into tx2Card. It then shows the podium layout with
 * three names and flags when the race is marked disputed, and otherwise shows the countdown layout
 * with the race date reformatted. The click handler on each card reads that id back from tx2Card
 * and passes it, together with the constant 3, to the static listener. Binding must therefore
 * write the id before a click can be handled.
 */
package com.lanvolor.custom_layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvolor.R;
import com.lanvolor.classi.Circuito;
import com.lanvolor.layout.CircuitsFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter utilizzato per riempire il RecyclerView utilizzato
 * in questo fragment
 *
 */

public class CircuitsAdapter extends RecyclerView.Adapter<CircuitsAdapter.ViewHolder> {

    /**
     * This is the caller's own list, stored by reference; getItemCount and onBindViewHolder read
     * it live.
     */
    private ArrayList<Circuito> mDataset;
    /**
     * Static, so it is shared by all instances: each new adapter replaces the listener that every
     * card clicks through, including cards bound by earlier adapters.
     */
    private static CircuitsFragment.OnFragmentInteractionListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView m1TextView, m2TextView, m1DispTextView, m2DispTextView, m3DispTextView;
        public ImageView imgCir, imgFlag1, imgFlag2, imgFlag3;
        public LinearLayout layoutCountDown, layoutDisputed;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutCountDown = itemView.findViewById(R.id.layoutCountDown);
            layoutDisputed = itemView.findViewById(R.id.layoutDisputed);
            imgCir = itemView.findViewById(R.id.imgCir);
            imgFlag1 = itemView.findViewById(R.id.imgFlag1);
            imgFlag2 = itemView.findViewById(R.id.imgFlag2);
            imgFlag3 = itemView.findViewById(R.id.imgFlag3);
            m1TextView = itemView.findViewById(R.id.tx1Card);
            m2TextView = itemView.findViewById(R.id.tx2Card);
            m1DispTextView = itemView.findViewById(R.id.tx1DispCard);
            m2DispTextView = itemView.findViewById(R.id.tx2DispCard);
            m3DispTextView = itemView.findViewById(R.id.tx3DispCard);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read from the card's text rather than from the dataset, so that
                    // text must hold a plain integer; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    TextView idCircuitoTV = v.findViewById(R.id.tx2Card);

                    if (mListener != null) {

                        mListener.onFragmentInteraction(new int[] {Integer.parseInt(idCircuitoTV.getText().toString()), 3});
                    }
                }
            });
        }
    }

    // Costruttore della classe
    public CircuitsAdapter(ArrayList<Circuito> myDataset, CircuitsFragment.OnFragmentInteractionListener listener) {

        mDataset = myDataset;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_circuits, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Circuito cCir = mDataset.get(position);

        // Concatenating with an empty string turns the int id into text, which the click handler
        // parses back into an int.
        holder.m2TextView.setText(""+ cCir.getIdCircuito());

        // Controllo se il circuito ha già avuto la gara
        if (cCir.isDisputed()) {

            // Se è così imposto l'immagine con il nome in rosso
            holder.imgCir.setImageResource(cCir.getImgBtnCircuitoRed());

            // Nascondo il layout del conto alla rovescia e rendo visibile quello del podio
            holder.layoutCountDown.setVisibility(View.GONE);
            holder.layoutDisputed.setVisibility(View.VISIBLE);

            // getPodium and getPodiumFlag must each return at least three entries, or indexing
            // throws ArrayIndexOutOfBoundsException.
            holder.m1DispTextView.setText(cCir.getPodium()[0]);
            holder.m2DispTextView.setText(cCir.getPodium()[1]);
            holder.m3DispTextView.setText(cCir.getPodium()[2]);

            holder.imgFlag1.setImageResource(cCir.getPodiumFlag()[0]);
            holder.imgFlag2.setImageResource(cCir.getPodiumFlag()[1]);
            holder.imgFlag3.setImageResource(cCir.getPodiumFlag()[2]);

        } else {

            holder.imgCir.setImageResource(cCir.getImgBtnCircuito());

            // Both visibilities are set on every bind because holders are recycled; a holder last
            // used for a disputed race would otherwise keep showing the podium.
            holder.layoutCountDown.setVisibility(View.VISIBLE);
            holder.layoutDisputed.setVisibility(View.GONE);

            // getRace must give day/month/four-digit-year text separated by slashes. It is
            // rewritten as a two-digit day followed by the full month name in the default locale.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat df2 = new SimpleDateFormat("dd MMMM");

            Date raceDate;

            try {

                // converting string to date and vice versa
                raceDate = df.parse(cCir.getRace());

                holder.m1TextView.setText(df2.format(raceDate));

            } catch (ParseException e) {

                // On a parse failure m1TextView keeps whatever text it already had, which for a
                // recycled holder is the date of the item it showed before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }
}

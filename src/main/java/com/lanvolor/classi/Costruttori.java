/*
 * Describes one motorcycle manufacturer: a brand name, a drawable image id, and an Italian
 * nationality adjective derived from a brand. The stored Context is used only to look up drawable
 * ids, with "anonimo" as the fallback when a name has no drawable. Nationality comes from a fixed
 * brand table and is not read from the stored brand, so setNazioneCostruttore takes its own
 * argument.
 */
package com.lanvolor.classi;

import android.content.Context;

public class Costruttori {
    private String marcaCostruttore;
    private String nazioneCostruttore;
    private int imgCostruttore;
    Context context;

    public Costruttori(Context context){
        this.context=context;
    }

    /**
     * Numeric form: i = 3 looks up drawable "c3", and any missing name gives 0, which is replaced
     * by "anonimo".
     */
    public void setImgCostruttore(int i) {
        imgCostruttore = context.getResources().getIdentifier("c" + i, "drawable", context.getPackageName());
        if (imgCostruttore == 0){
            imgCostruttore = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
        }
    }

    public int getImgCostruttore() {
        return imgCostruttore;
    }

    /**
     * Lowercased because resource names are lowercase, so "KTM" looks up "ktm". A name with a
     * space, such as "MV Agusta", matches no drawable and gets "anonimo". A null img throws.
     */
    public void setImgCostruttore(String img) {
        imgCostruttore = context.getResources().getIdentifier(img.toLowerCase(), "drawable", context.getPackageName());
        if (imgCostruttore == 0){
            imgCostruttore = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
        }
    }

    public String getMarcaCostruttore() {
        return marcaCostruttore;
    }

    public void setMarcaCostruttore(String marcaCostruttore) {
        this.marcaCostruttore = marcaCostruttore;
    }

    /**
     * Matches by exact, case-sensitive equals, so "Ducati" gives "Italiano" while "ducati" falls
     * to the empty-string default. The argument is not stored as the brand, and null throws
     * NullPointerException.
     */
    public void setNazioneCostruttore(String marcaCostruttore) {
        if (marcaCostruttore.equals("Yamaha") || marcaCostruttore.equals("Honda") || marcaCostruttore.equals("Suzuki") || marcaCostruttore.equals("Kawasaki")) {
            this.nazioneCostruttore = "Giapponese";
        } else if (marcaCostruttore.equals("AJS") || marcaCostruttore.equals("Norton") || marcaCostruttore.equals("Velocette")) {
            this.nazioneCostruttore = "Inglese";
        } else if (marcaCostruttore.equals("Aprilia") || marcaCostruttore.equals("Benelli") || marcaCostruttore.equals("Bimota") || marcaCostruttore.equals("Ducati") || marcaCostruttore.equals("Garelli") || marcaCostruttore.equals("Gilera") || marcaCostruttore.equals("MBA") || marcaCostruttore.equals("MV Agusta") || marcaCostruttore.equals("Minarelli") || marcaCostruttore.equals("Mondial") || marcaCostruttore.equals("Morbidelli") || marcaCostruttore.equals("Moto Guzzi")) {
            this.nazioneCostruttore = "Italiano";
        } else if (marcaCostruttore.equals("Bultaco") || marcaCostruttore.equals("Derbi") || marcaCostruttore.equals("Motul Bultaco")) {
            this.nazioneCostruttore = "Spagnolo";
        } else if (marcaCostruttore.equals("Harley Davidson")) {
            this.nazioneCostruttore = "Americano";
        } else if (marcaCostruttore.equals("KTM")) {
            this.nazioneCostruttore = "Austriaco";
        } else if (marcaCostruttore.equals("Kalex") || marcaCostruttore.equals("Krauser") || marcaCostruttore.equals("Kreidler") || marcaCostruttore.equals("NSU") || marcaCostruttore.equals("Zundapp")) {
            this.nazioneCostruttore = "Tedesco";
        } else if (marcaCostruttore.equals("Suter")) {
            this.nazioneCostruttore = "Svizzero";
        } else if (marcaCostruttore.equals("Van Veen Kreid")) {
            this.nazioneCostruttore = "Olandese";
        } else {
            this.nazioneCostruttore = "";
        }
    }

    public String getNazioneCostruttore() {
        return nazioneCostruttore;
    }
}

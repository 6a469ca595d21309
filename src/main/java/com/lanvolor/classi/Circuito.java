/*
 * Holds the data of one Grand Prix event: names, place, dates, lap and corner counts, session time
 * strings, coordinates, live URL and podium, exposed through plain getters and setters. The
 * Context given at construction is used only to turn numeric codes into drawable resource ids, in
 * setImgBtnCircuito and setPodiumFlag. setTimeZoneID turns a whole-hour offset into a time zone id
 * without reading the gmt field, so the two are set independently.
 */
package com.lanvolor.classi;

import android.content.Context;

import java.util.Date;

public class Circuito{
    private String nomeGP;
    private int idCircuito;
    private int imgBtnCircuito;
    private int imgBtnCircuitoRed;
    private String nomeCircuito;
    private String luogoGP;
    private Date dataGara;
    private Date dataPrimoGP;
    private int giriGara;
    @SuppressWarnings("FieldCanBeLocal")
    private int lunghezzaCircuito;
    private int curve;
    private int curveDx;
    private int curveSx;
    private String fP1;
    private String fP2;
    private String fP3;
    private String fP4;
    private String q1;
    private String q2;
    private String wUp;
    private String race;
    /**
     * Fixed five-element array with no setter; getGalleria returns this same array, so callers
     * fill it in place.
     */
    private int[] galleria = new int[5];
    /**
     * Must be non-null before setImgBtnCircuito or setPodiumFlag run, since both resolve drawables
     * through it.
     */
    private Context context;
    private int gmt;
    private String timeZoneID;
    private String latitudine;
    private String longitudine;
    private String cityId;
    private String urlLive;
    private boolean disputed;
    private int idSession;
    /**
     * Podium names, stored by reference as given.
     */
    private String[] podium;
    private int[] podiumFlag;

    public Circuito(Context context){
        this.context=context;
    }

    public String getNomeGP() {
        return nomeGP;
    }

    public void setNomeGP(String nomeGP) {
        this.nomeGP = nomeGP;
    }

    public int getImgBtnCircuito() {
        return imgBtnCircuito;
    }

    public int getImgBtnCircuitoRed() {
        return imgBtnCircuitoRed;
    }

    /**
     * Builds resource names from the number, so 7 looks up drawables "c7" and "c7r". getIdentifier
     * returns 0 for a missing name, and each id then falls back to "anonimo" separately, so one
     * image can resolve while the other uses the fallback.
     */
    public void setImgBtnCircuito(int nomeCir) {
        imgBtnCircuito = context.getResources().getIdentifier("c" + nomeCir, "drawable", context.getPackageName());
        imgBtnCircuitoRed = context.getResources().getIdentifier("c" + nomeCir + "r", "drawable", context.getPackageName());
        if (imgBtnCircuito == 0) {
            imgBtnCircuito = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
        }
        if (imgBtnCircuitoRed == 0) {
            imgBtnCircuitoRed = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
        }
    }

    public String getNomeCircuito() {
        return nomeCircuito;
    }

    public void setNomeCircuito(String nomeCircuito) {
        this.nomeCircuito = nomeCircuito;
    }

    public String getLuogoGP() {
        return luogoGP;
    }

    public void setLuogoGP(String luogoGP) {
        this.luogoGP = luogoGP;
    }

    public Date getDataGara() {
        return dataGara;
    }

    public void setDataGara(Date dataGara) {
        this.dataGara = dataGara;
    }

    public Date getDataPrimoGP() {
        return dataPrimoGP;
    }

    public void setDataPrimoGP(Date dataPrimoGP) {
        this.dataPrimoGP = dataPrimoGP;
    }

    public int getGiriGara() {
        return giriGara;
    }

    public void setGiriGara(int giriGara) {
        this.giriGara = giriGara;
    }

    public int getLunghezzaCircuito() {
        return lunghezzaCircuito;
    }

    public void setLunghezzaCircuito(int lunghezzaCircuito) {
        this.lunghezzaCircuito = lunghezzaCircuito;
    }

    public int getCurve() {
        return curve;
    }

    public void setCurve(int curve) {
        this.curve = curve;
    }

    public int getCurveSx() {
        return curveSx;
    }

    public void setCurveSx(int curveSx) {
        this.curveSx = curveSx;
    }

    public int getCurveDx() {
        return curveDx;
    }

    public void setCurveDx(int curveDx) {
        this.curveDx = curveDx;
    }

    public String getfP1() {
        return fP1;
    }

    public void setfP1(String fP1) {
        this.fP1 = fP1;
    }

    public String getfP2() {
        return fP2;
    }

    public void setfP2(String fP2) {
        this.fP2 = fP2;
    }

    public String getfP3() {
        return fP3;
    }

    public void setfP3(String fP3) {
        this.fP3 = fP3;
    }

    public String getfP4() {
        return fP4;
    }

    public void setfP4(String fP4) {
        this.fP4 = fP4;
    }

    public String getQ1() {
        return q1;
    }

    public void setQ1(String q1) {
        this.q1 = q1;
    }

    public String getQ2() {
        return q2;
    }

    public void setQ2(String q2) {
        this.q2 = q2;
    }

    public String getwUp() {
        return wUp;
    }

    public void setwUp(String wUp) {
        this.wUp = wUp;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public int[] getGalleria() {
        return galleria;
    }

    public int getGmt() {
        return gmt;
    }

    public void setGmt(int gmt) {
        this.gmt = gmt;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Reads only its argument, not the gmt field. The stored value is a region id such as
     * "Asia/Tokyo", in the form TimeZone.getTimeZone accepts. An offset with no case, such as 2 or
     * 10, leaves timeZoneID unchanged, which is still null if it was never set.
     */
    public void setTimeZoneID(int gmt) {
        switch (gmt) {
            case -6:
                this.timeZoneID = "America/Chicago";
                break;
            case -5:
                this.timeZoneID = "America/New_York";
                break;
            case -3:
                this.timeZoneID = "America/Argentina/Buenos_Aires";
                break;
            case 0:
                this.timeZoneID = "Europe/London";
                break;
            case 1:
                this.timeZoneID = "Europe/Amsterdam";
                break;
            case 3:
                this.timeZoneID = "Asia/Baghdad";
                break;
            case 7:
                this.timeZoneID = "Asia/Bangkok";
                break;
            case 8:
                this.timeZoneID = "Asia/Kuala_Lumpur";
                break;
            case 9:
                this.timeZoneID = "Asia/Tokyo";
                break;
            case 11:
                this.timeZoneID = "Australia/Sydney";
                break;
        }
    }

    public int getIdCircuito() {
        return idCircuito;
    }

    public void setIdCircuito(int idCircuito) {
        this.idCircuito = idCircuito;
    }

    public String getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(String latitudine) {
        this.latitudine = latitudine;
    }

    public String getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(String longitudine) {
        this.longitudine = longitudine;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getUrlLive() {
        return urlLive;
    }

    public void setUrlLive(String urlLive) {
        this.urlLive = urlLive;
    }

    public boolean isDisputed() {
        return disputed;
    }

    public void setDisputed(boolean disputed) {
        this.disputed = disputed;
    }

    public int getIdSession() {
        return idSession;
    }

    public void setIdSession(int idSession) {
        this.idSession = idSession;
    }

    public String[] getPodium() {
        return podium;
    }

    public void setPodium(String[] podium) {
        this.podium = podium;
    }

    public int[] getPodiumFlag() {
        return podiumFlag;
    }

    /**
     * Rewrites the first three entries of the caller's array in place, turning each number n into
     * the id of drawable "bandiera_n", and then keeps that same array. A missing drawable leaves
     * 0, with no fallback. The array needs at least three entries, and any beyond the third are
     * stored unconverted.
     */
    public void setPodiumFlag(int[] podiumFlag) {
        for (int i = 0; i < 3; i++){
            podiumFlag[i] = context.getResources().getIdentifier("bandiera_" + podiumFlag[i], "drawable", context.getPackageName());
        }
        this.podiumFlag = podiumFlag;
    }
}

/*
 * Holds the data of one circuit and its race weekend: names and place, session times kept as
 * strings, a time zone ID, race dates, a session id and track figures such as laps, length, turn
 * counts, coordinates, a city id and a live URL. Every field is set and read through plain
 * accessors, except the time zone, whose setter turns an int code into a zone ID string. It
 * implements Parcelable, but writeToParcel and the Parcel constructor carry only idCircuito. An
 * instance rebuilt from a Parcel therefore has every other field at its Java default, null or 0.
 */
package com.lanvolor.classi.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CircuitoParc implements Parcelable {

    private int idCircuito;
    private String nomeGP;
    private String nomeCircuito;
    private String luogoGP;

    // Time Zone degli orari di sessione
    private String timeZoneID;
    /**
     * The session fields from fP1 to race hold times as plain strings; nothing in this class
     * parses them or ties them to timeZoneID.
     */
    private String fP1;
    private String fP2;
    private String fP3;
    private String fP4;
    private String q1;
    private String q2;
    private String wUp;
    private String race;

    // Data della gara
    private Date dataGara;
    private Date dataPrimoGP;

    private int idSession;

    // Informazioni sul circuito
    private int giriGara, lunghezzaCircuito, curve, curveSx, curveDx;
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String latitudine, longitudine;
    private String cityId, urlLive;

    public int getIdCircuito() {
        return idCircuito;
    }

    public void setIdCircuito(int idCircuito) {
        this.idCircuito = idCircuito;
    }

    public String getNomeGP() {
        return nomeGP;
    }

    public void setNomeGP(String nomeGP) {
        this.nomeGP = nomeGP;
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

    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Takes an int code, not a zone ID, and stores the matching zone ID string, so getTimeZoneID
     * returns a String while this setter needs an int. For example, 9 stores Asia/Tokyo, and codes
     * 6 and 7 both give Asia/Bangkok. Any code not listed, such as 4, hits no case and leaves the
     * field unchanged, which is null if it was never set.
     */
    public void setTimeZoneID(int timeZoneID) {
        switch (timeZoneID) {
            case 11:
                this.timeZoneID = "Australia/Sydney";
                break;
            case 9:
                this.timeZoneID = "Asia/Tokyo";
                break;
            case 8:
                this.timeZoneID = "Asia/Kuala_Lumpur";
                break;
            case 6:
            case 7:
                this.timeZoneID = "Asia/Bangkok";
                break;
            case 3:
                this.timeZoneID = "Asia/Baghdad";
                break;
            case 2:
                this.timeZoneID = "Europe/Helsinki";
                break;
            case 1:
                this.timeZoneID = "Europe/Amsterdam";
                break;
            case 0:
                this.timeZoneID = "Europe/London";
                break;
            case -3:
                this.timeZoneID = "America/Argentina/Buenos_Aires";
                break;
            case -5:
                this.timeZoneID = "America/New_York";
                break;
            case -6:
                this.timeZoneID = "America/Chicago";
                break;
        }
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

    public int getIdSession() {
        return idSession;
    }

    public void setIdSession(int idSession) {
        this.idSession = idSession;
    }

    /**
     * Builds an empty instance to be filled through the setters; every field starts at null or 0.
     */
    public CircuitoParc() {
    }

    /**
     * Rebuilds an instance from a Parcel by reading a single int into idCircuito. It must read
     * exactly what writeToParcel writes, in the same order, or every value read after it would
     * shift.
     */
    public CircuitoParc(Parcel in) {

        idCircuito = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the written contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only idCircuito is written; adding a field here needs a matching read at the same
        // position in the Parcel constructor.
        dest.writeInt(idCircuito);
    }

    /**
     * Android's Parcelable contract looks up this static field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<CircuitoParc> CREATOR = new Creator<CircuitoParc>() {
        @Override
        public CircuitoParc createFromParcel(Parcel source) {
            return new CircuitoParc(source);
        }

        @Override
        public CircuitoParc[] newArray(int size) {
            return new CircuitoParc[size];
        }
    };

}

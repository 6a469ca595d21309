/*
 * Holds a team's data on top of Costruttori: mostly plain fields, plus setters that resolve
 * drawable resource ids by name with fallbacks, the logo lookup using the season year stored in
 * Settings. getIdentifier returns 0 for an unknown name, and that 0 is what triggers each
 * fallback.
 */
package com.lanvolor.classi;

import android.content.Context;

import java.util.ArrayList;

public class Squadra extends Costruttori{
	
	private int id;
	private String nomeTeam;
	private int logoTeam;
	private String motore;
	private String siglaMotore;
	private String nazionalità;
    private String sede;
    private String teamManager;
    private int bandiera;
    private int imgBandiera;
    private int imgBandieraLunga;
    /**
     * Separate from the punti field in Pilota; read and written only through getPuntiTotaliS and
     * setPuntiTotaliS.
     */
    private int punti;
    private Settings mySettings;
    private Context context;
	/**
	 * Starts as an empty list; the setter stores the caller's list itself, so later changes to
	 * that list show here.
	 */
	private ArrayList<Integer> pesoPosizione = new ArrayList<Integer>();

	public Squadra(Context context) {
		super(context);
		this.context = context;
		mySettings = new Settings(context);
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getNomeTeam() {
		return nomeTeam;
	}
	public void setNomeTeam(String nomeTeam) {
		this.nomeTeam = nomeTeam;
	}
	public int getLogoTeam() {
		return logoTeam;
	}
	/**
	 * Tries t<id>_<year> for the stored season year, then t<id>, then anonimo: with id 4 and year
	 * Y, t4_Y is used if present, otherwise t4.
	 */
	public void setLogoTeam(int idTeam) {
		logoTeam = context.getResources().getIdentifier("t"+idTeam+"_"+mySettings.getYear(), "drawable", context.getPackageName());
		if(logoTeam==0)
			logoTeam = context.getResources().getIdentifier("t"+idTeam, "drawable", context.getPackageName());
		if(logoTeam==0)
			logoTeam = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
	}
	public String getMotore() {
		return motore;
	}
	public void setMotore(String motore) {
		this.motore = motore;
	}
	public String getSiglaMotore() {
		return siglaMotore;
	}
	public void setSiglaMotore(String siglaMotore) {
		this.siglaMotore = siglaMotore;
	}
	public String getNazionalità() {
		return nazionalità;
	}
	public void setNazionalità(String nazionalità) {
		this.nazionalità = nazionalità;
	}
	public String getSede() {
		return sede;
	}
	public void setSede(String sede) {
		this.sede = sede;
	}
	public String getTeamManager() {
		return teamManager;
	}
	public void setTeamManager(String teamManager) {
		this.teamManager = teamManager;
	}
	public int getBandiera() {
		return bandiera;
	}
	public void setBandiera(int bandiera) {
		this.bandiera = bandiera;
	}
	public int getImgBandieraLunga(){
		return imgBandieraLunga;
	}
	public int getImgBandiera() {
		return imgBandiera;
	}
	/**
	 * Resolves the small flag bandiera_<code> and the long flag bandiera_l_<code> independently;
	 * each falls back to bandriera_vuota, so one can be found while the other is not.
	 */
	public void setImgBandiera(int codice) {
		//Bandiera piccola
			imgBandiera = context.getResources().getIdentifier("bandiera_"+codice,"drawable", context.getPackageName());
			if(imgBandiera==0)
				imgBandiera=context.getResources().getIdentifier("bandriera_vuota","drawable", context.getPackageName());
			//Bandiera lunga
			imgBandieraLunga = context.getResources().getIdentifier("bandiera_l_"+codice,"drawable", context.getPackageName());
			if(imgBandieraLunga==0)
				imgBandieraLunga=context.getResources().getIdentifier("bandriera_vuota","drawable", context.getPackageName());
			
	}
	public int getPuntiTotaliS() {
		return punti;
	}
	public void setPuntiTotaliS(int punti) {
		this.punti = punti;
	}
	public ArrayList<Integer> getPesoPosizione() {
		return pesoPosizione;
	}
	public void setPesoPosizione(ArrayList<Integer> pesoPosizione) {
		this.pesoPosizione = pesoPosizione;
	}
	
	

}

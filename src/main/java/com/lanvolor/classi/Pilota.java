/*
 * Holds one rider's profile, career figures and season results on top of the team data inherited
 * from Squadra, mostly through plain getters and setters. Derived values come from a few setters:
 * setDataNascita turns a birth date into an age, setPunti adds championship points from finishing
 * positions, and setPiazzamentiString builds a text summary of positions reached. The image
 * setters build a file or drawable name from an id and fall back to a generic image when it is
 * missing. Their choice depends on acquistato, so setAcquistato must run before them, and
 * setImgMoto also reads the season year from Settings.
 */
package com.lanvolor.classi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Pilota extends Squadra{

    /**
     * Kept here as well because the Squadra copy is private; the image setters use it for files
     * and resource lookups.
     */
    private Context context;
    private    String nome;
	private int numero;
    private int altezza,peso;
    /**
     * Holds an age in whole years as computed by setDataNascita, not a date; the full date lives
     * in dataNascitaEstesa.
     */
    private int dataNascita;
    private Date dataNascitaEstesa;
    private String nazione;
    private String moto;
    private int idPilota;
    private boolean acquistato;
    /**
     * Decoded and resized photo; stays null when the chosen file cannot be turned into a drawable.
     */
    private Drawable imgPilota;
    /**
     * This and imgMoto hold drawable resource ids from getIdentifier, which returns 0 for an
     * unknown name; they end up 0 only if the fallback drawable is missing too.
     */
    private int imgPilotaMoto;
    private int imgMoto;
    private Drawable imgAdesivo;
	private int imgPilotaLegends;
	private int primo;
	private int secondo;
	private int terzo;
	private int poles;
	private int worldC;
	private String worldcAnno;
	private int gpDisputati;
	// ESORDIO
	private String esordioMotoGP;
	private String esordioMoto2;
	private String esordioMoto3;
	private String esordio500;
	private String esordio250;
	private String esordio125;
	private String esordio350;
	private String esordio80;
	private String esordio50;
	// PRIMA VITTORIA
	private String primaVMotoGP;
	private String primaVMoto2;
	private String primaVMoto3;
	private String primaV500;
	private String primaV250;
	private String primaV125;
	private String primaV350;
	private String primaV80;
	private String primaV50;
	// ATTIVO
	private boolean attivo; 
	// PIAZZAMENTI
    private int[] piazzamenti;
    /**
     * Separate from the private punti in Squadra; setPunti adds to it while setPuntiTotaliP
     * overwrites it.
     */
    private int punti;
    /**
     * Starts empty and setPiazzamentiString appends to it, so calling that method twice repeats
     * the summary after the first copy.
     */
    private String piazzamentiString="";
	/**
	 * Own Settings instance, read by setImgMoto for the season year.
	 */
	private Settings mySettings;
    
	public Pilota(Context context) {
		super(context);
		this.context = context;
		mySettings = new Settings(context);
	}
	
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public int getNumero() {
		return numero;
	}
	public void setNumero(int numero) {
		this.numero = numero;
	}
	public int getAltezza() {
		return altezza;
	}
	public void setAltezza(int altezza) {
		this.altezza = altezza;
	}
	public int getPeso() {
		return peso;
	}
	public void setPeso(int peso) {
		this.peso = peso;
	}
	public String getNazione() {
		return nazione;
	}
	public void setNazione(String nazione) {
		this.nazione = nazione;
	}
	public int getDataNascita() {
		return dataNascita;
	}
	/**
	 * Age is the current year minus the birth year, ignoring month and day: someone born in year
	 * Y-30 counts as 30 for the whole of year Y, even before the birthday. The date passed in is
	 * not stored; setDataNascitaEstesa keeps that.
	 */
	public void setDataNascita(Date dataNascita) {
		int annoAttuale = Calendar.getInstance().get(Calendar.YEAR);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataNascita);
		this.dataNascita = annoAttuale-calendar.get(Calendar.YEAR);
	}
	public Date getDataNascitaEstesa() {
		return dataNascitaEstesa;
	}
	public void setDataNascitaEstesa(Date dataNascitaEstesa) {
		this.dataNascitaEstesa = dataNascitaEstesa;
	}
	public int getPunti() {
		return punti;
	}
	/**
	 * Overwrites the total, unlike setPunti, which adds to the current value.
	 */
	public void setPuntiTotaliP(int punti) {
		this.punti = punti;
	}
	/**
	 * Adds to the current total without resetting it: positions 1 to 15 give 25, 20, 16, 13, 11,
	 * then 10 down to 1, and any other value such as -1 or 16 gives nothing. Example: [1, 3, 20]
	 * adds 25 + 16 + 0 = 41. A null element throws when the switch unboxes it.
	 */
	public void setPunti(ArrayList<Integer> puntiGare){
		for (Integer posizione : puntiGare) {
			switch (posizione) {
				case 1:
	                punti=punti+25;
	                break;
	            case 2:
	                punti=punti+20;
	                break;
	            case 3:
	                punti=punti+16;
	                break;
	            case 4:
	                punti=punti+13;
	                break;
	            case 5:
	                punti=punti+11;
	                break;
	            case 6:
	                punti=punti+10;
	                break;
	            case 7:
	                punti=punti+9;
	                break;
	            case 8:
	                punti=punti+8;
	                break;
	            case 9:
	                punti=punti+7;
	                break;
	            case 10:
	                punti=punti+6;
	                break;
	            case 11:
	                punti=punti+5;
	                break;
	            case 12:
	                punti=punti+4;
	                break;
	            case 13:
	                punti=punti+3;
	                break;
	            case 14:
	                punti=punti+2;
	                break;
	            case 15:
	                punti=punti+1;
	                break;
	            default:
	                punti=punti+0;
	                break;
	        }
		}
	}
	public String getPiazzamentiString() {
		return piazzamentiString;
	}
	/**
	 * Counts how often each position occurs and appends one line per position reached, in
	 * ascending order, with the retirement line last. The array is only read here; the piazzamenti
	 * field is set separately by setPiazzamenti.
	 */
	public void setPiazzamentiString(int[] piazzamentiLocale) {

		// Slot 0 counts retirements (-1) and slots 1 to 25 count those positions; any value
		// outside -1 and 1..25, such as 0 or 30, matches no case and is skipped.
		int[] aux={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		for(int cont=0;cont<piazzamentiLocale.length;cont++){
			switch (piazzamentiLocale[cont]){
				case -1:
					aux[0]++;
					break;
				case 1:
					aux[1]++;
					break;
				case 2:
					aux[2]++;
					break;
				case 3:
					aux[3]++;
					break;
				case 4:
					aux[4]++;
					break;
				case 5:
					aux[5]++;
					break;
				case 6:
					aux[6]++;
					break;
				case 7:
					aux[7]++;
					break;
				case 8:
					aux[8]++;
					break;
				case 9:
					aux[9]++;
					break;
				case 10:
					aux[10]++;
					break;
				case 11:
					aux[11]++;
					break;
				case 12:
					aux[12]++;
					break;
				case 13:
					aux[13]++;
					break;
				case 14:
					aux[14]++;
					break;
				case 15:
					aux[15]++;
					break;
				case 16:
					aux[16]++;
					break;
				case 17:
					aux[17]++;
					break;
				case 18:
					aux[18]++;
					break;
				case 19:
					aux[19]++;
					break;
				case 20:
					aux[20]++;
					break;
				case 21:
					aux[21]++;
					break;
				case 22:
					aux[22]++;
					break;
				case 23:
					aux[23]++;
					break;
				case 24:
					aux[24]++;
					break;
				case 25:
					aux[25]++;
					break;
			}
		}

		// Example: {1, 1, 3, -1} appends "1° - 2 gare", "3° - 1 gara" and then "rit - 1 gara",
		// each followed by a newline; the singular "gara" is used only for a count of exactly 1.
		for(int cont=1;cont<26;cont++){
			if(aux[cont]>0){
				String gare="gara";
				if(aux[cont]!=1)
					gare="gare";
				piazzamentiString=piazzamentiString+cont+"° - "+aux[cont]+" "+gare+"\n";
			}
		}
		if(aux[0]>0){ //Ritiri
			String gare="gara";
			if(aux[0]!=1)
				gare="gare";
			piazzamentiString=piazzamentiString+"rit - "+aux[0]+" "+gare+"\n";
		}
			

	}
	public void setPiazzamenti(int[] piazzamenti) {
		this.piazzamenti = piazzamenti;
	}
	public int[] getPiazzamenti() {
		return piazzamenti;
	}
	public String getMoto() {
		return moto;
	}
	public void setMoto(String moto) {
		this.moto = moto;
	}
	public boolean isAcquistato() {
		return acquistato;
	}
	public void setAcquistato(boolean acquistato) {
		this.acquistato = acquistato;
	}
	public int getImgPilotaMoto() {
		return imgPilotaMoto;
	}
	public Drawable getImgPilota() {
		return imgPilota;
	}
	/**
	 * Purchased riders get p<id>.png, others the generic p0.png, and a missing or empty file
	 * switches to p0a.png; the photo is then scaled to 100 by 100. The riding image id falls back
	 * from pm<id> to anonimo_moto.
	 */
	public void setImgPilota(int idPilota){
		
		File immagine;
		String path = context.getFilesDir().getParentFile().getPath()+"/files/";
		//Se acquistato
		if(isAcquistato())
			immagine = new File(path+"p"+idPilota+".png");
		else
			immagine = new File(path+"p0.png"); //Immagine pilota generica

		// The fallback file itself is not checked; whatever createFromPath returns goes to
		// resizeBitmapFoto, which passes a null drawable through unchanged.
		if(!immagine.exists() || immagine.length()==0){ //Se non è presente o è vuota
			immagine = new File(path+"p0a.png"); //Immagine pilota anonimo
		}
		imgPilota= resizeBitmapFoto(Drawable.createFromPath(immagine.getAbsolutePath()));
		
		imgPilotaMoto = context.getResources().getIdentifier("pm"+idPilota,"drawable", context.getPackageName());
		if(imgPilotaMoto==0)
			imgPilotaMoto=context.getResources().getIdentifier("anonimo_moto","drawable", context.getPackageName());
	}
	public int getImgMoto() {
		return imgMoto;
	}
	/**
	 * Beyond the steps listed below, an unpurchased rider always gets m0 even when a season image
	 * exists. Example with stored year Y and id 7: m7_Y, else m7_(Y-1), else m0. Integer.parseInt
	 * throws NumberFormatException if the stored year is not numeric.
	 */
	public void setImgMoto(int idMoto) {

		// Carica come se fosse la stagione corrente
		// Verifica che ci sia come immagine
		// Se non c'è carica quella dell'anno precedente
		// Se non c'è carica l'anonimo
		int year = Integer.parseInt(mySettings.getYear());
		imgMoto = context.getResources().getIdentifier("m"+idMoto+"_"+year,"drawable", context.getPackageName());
		if(imgMoto==0)
			imgMoto = context.getResources().getIdentifier("m"+idMoto+"_"+(year-1),"drawable", context.getPackageName());
		if(imgMoto==0 || !isAcquistato())
			imgMoto = context.getResources().getIdentifier("m0","drawable", context.getPackageName());
		Log.i("test",imgMoto+" "+isAcquistato()+" "+idMoto);
	}
	public Drawable getImgAdesivo() {
		return imgAdesivo;
	}
	/**
	 * Purchased riders use adv_<id>a.png, others adv_<id>.png; a missing or empty file falls back
	 * to trasparente.png, and the result is scaled to 100 by 67.
	 */
	public void setImgAdesivo(int idPilota) {
		
		File immagine;
		String path = context.getFilesDir().getParentFile().getPath()+"/files/";
		//Se acquistato
		if(isAcquistato())
			immagine = new File(path+"adv_"+idPilota+"a.png");
		else
			immagine = new File(path+"adv_"+idPilota+".png"); //Immagine adesivo
		
		if(!immagine.exists() || immagine.length()==0){ //Se non è presente o è vuota
			immagine = new File(path+"trasparente.png"); //Immagine trasparente
		}
		imgAdesivo = resizeBitmap(Drawable.createFromPath(immagine.getAbsolutePath()));
	}
	
	/**
	 * Stretches the bitmap to exactly 100 by 67 pixels, ignoring aspect ratio: a 200 by 200 source
	 * is scaled by 0.5 horizontally and 0.335 vertically. It casts to BitmapDrawable, and a null
	 * drawable is returned unchanged.
	 */
	private Drawable resizeBitmap(Drawable drawable){
		if(drawable!=null){
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float newHeight=67;
			float newWidth=100;
			Matrix matrix = new Matrix();
			matrix.setScale(newWidth/width, newHeight/height);
			Bitmap bitmapResized = Bitmap.createBitmap(
					bitmap, 
					0, 
					0,
					width, 
					height, 
					matrix,
					true);
			return new BitmapDrawable(context.getResources(), bitmapResized);	
		}
		return drawable;
		
	}
	/**
	 * Same scaling as resizeBitmap but to a 100 by 100 square, so a 50 by 100 photo is widened by
	 * 2 and keeps its height.
	 */
	private Drawable resizeBitmapFoto(Drawable drawable){
		if(drawable!=null){
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float newHeight=100;
			float newWidth=100;
			Matrix matrix = new Matrix();
			matrix.setScale(newWidth/width, newHeight/height);
			Bitmap bitmapResized = Bitmap.createBitmap(
					bitmap, 
					0, 
					0,
					width, 
					height, 
					matrix,
					true);
			return new BitmapDrawable(context.getResources(), bitmapResized);	
		}
		return drawable;
		
	}
	public int getImgPilotaLegends() {
		return imgPilotaLegends;
	}
	/**
	 * Resolves l<id> as a drawable resource and falls back to anonimo when getIdentifier returns
	 * 0.
	 */
	public void setImgPilotaLegends(int id) {
		imgPilotaLegends = context.getResources().getIdentifier("l"+id,"drawable", context.getPackageName());
		if(imgPilotaLegends==0)
			imgPilotaLegends = context.getResources().getIdentifier("anonimo","drawable", context.getPackageName());
		
	}
	public int getPrimo() {
		return primo;
	}
	public void setPrimo(int primo) {
		this.primo = primo;
	}
	public int getSecondo() {
		return secondo;
	}
	public void setSecondo(int secondo) {
		this.secondo = secondo;
	}
	public int getTerzo() {
		return terzo;
	}
	public void setTerzo(int terzo) {
		this.terzo = terzo;
	}
	public int getPoles() {
		return poles;
	}
	public void setPoles(int poles) {
		this.poles = poles;
	}
	public int getWorldC() {
		return worldC;
	}
	public void setWorldC(int worldC) {
		this.worldC = worldC;
	}
	public String getWorldcAnno() {
		return worldcAnno;
	}
	public void setWorldcAnno(String worldcAnno) {
		this.worldcAnno = worldcAnno;
	}
	public int getGpDisputati() {
		return gpDisputati;
	}
	public void setGpDisputati(int gpDisputati) {
		this.gpDisputati = gpDisputati;
	}
	public int getIdPilota() {
		return idPilota;
	}
	public void setIdPilota(int idPilota) {
		this.idPilota = idPilota;
	}
	public String getEsordioMotoGP() {
		return esordioMotoGP;
	}
	public void setEsordioMotoGP(String esordioMotoGP) {
		this.esordioMotoGP = esordioMotoGP;
	}
	public String getPrimaVMotoGP() {
		return primaVMotoGP;
	}
	public void setPrimaVMotoGP(String primaVMotoGP) {
		this.primaVMotoGP = primaVMotoGP;
	}
	public String getEsordioMoto2() {
		return esordioMoto2;
	}
	public void setEsordioMoto2(String esordioMoto2) {
		this.esordioMoto2 = esordioMoto2;
	}
	public String getPrimaVMoto2() {
		return primaVMoto2;
	}
	public void setPrimaVMoto2(String primaVMoto2) {
		this.primaVMoto2 = primaVMoto2;
	}
	public String getEsordioMoto3() {
		return esordioMoto3;
	}
	public void setEsordioMoto3(String esordioMoto3) {
		this.esordioMoto3 = esordioMoto3;
	}
	public String getPrimaVMoto3() {
		return primaVMoto3;
	}
	public void setPrimaVMoto3(String primaVMoto3) {
		this.primaVMoto3 = primaVMoto3;
	}
	public String getEsordio500() {
		return esordio500;
	}
	public void setEsordio500(String esordio500) {
		this.esordio500 = esordio500;
	}
	public String getPrimaV500() {
		return primaV500;
	}
	public void setPrimaV500(String primaV500) {
		this.primaV500 = primaV500;
	}
	public String getEsordio250() {
		return esordio250;
	}
	public void setEsordio250(String esordio250) {
		this.esordio250 = esordio250;
	}
	public String getPrimaV250() {
		return primaV250;
	}
	public void setPrimaV250(String primaV250) {
		this.primaV250 = primaV250;
	}
	public String getEsordio125() {
		return esordio125;
	}
	public void setEsordio125(String esordio125) {
		this.esordio125 = esordio125;
	}
	public String getPrimaV125() {
		return primaV125;
	}
	public void setPrimaV125(String primaV125) {
		this.primaV125 = primaV125;
	}
	public String getEsordio350() {
		return esordio350;
	}
	public void setEsordio350(String esordio350) {
		this.esordio350 = esordio350;
	}
	public String getPrimaV350() {
		return primaV350;
	}
	public void setPrimaV350(String primaV350) {
		this.primaV350 = primaV350;
	}
	public String getEsordio80() {
		return esordio80;
	}
	public void setEsordio80(String esordio80) {
		this.esordio80 = esordio80;
	}
	public String getPrimaV80() {
		return primaV80;
	}
	public void setPrimaV80(String primaV80) {
		this.primaV80 = primaV80;
	}
	public String getEsordio50() {
		return esordio50;
	}
	public void setEsordio50(String esordio50) {
		this.esordio50 = esordio50;
	}
	public String getPrimaV50() {
		return primaV50;
	}
	public void setPrimaV50(String primaV50) {
		this.primaV50 = primaV50;
	}
	public boolean isAttivo() {
		return attivo;
	}
	public void setAttivo(boolean attivo) {
		this.attivo = attivo;
	}

}

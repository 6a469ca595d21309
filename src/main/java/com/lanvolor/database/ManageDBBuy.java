/*
 * Keeps purchase state (credits, bought pilots, subscription and ad removal) as rows of the
 * bundled purchases database, reached through a DatabaseBuy helper that the constructor prepares.
 * Each flag is stored as the cripta form of a fixed token, and it counts as set only when the
 * stored value equals a freshly computed cripta of the expected token. Queries go through read,
 * which leaves its result in the shared cursor and nRecord fields, so getCursor and getNRecord
 * reflect only the latest read. A credit is spent inside setAcquistato, which marks a pilot bought
 * and then clears one credit row chosen by the current count.
 */
package com.lanvolor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanvolor.classi.Crypt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManageDBBuy {
	private DatabaseBuy mioDatabase;

	/**
	 * Overwritten by every read, so a caller has to take it through getCursor right after its own
	 * read; callers close it, not this class.
	 */
	private Cursor cursor;//Istanza temporanea di cursore
	private SQLiteDatabase db; //Database operativo
	private ArrayList<Map<String,Object>> listaAcq;

	    private int nRecord; //Gestione numero di record

		
	
	public ManageDBBuy(Context contesto){
		// createDataBase copies the asset database when none exists, or replaces the file after a
		// version bump; an IOException from it is only logged, so construction does not fail for
		// that reason.
		mioDatabase = new DatabaseBuy(contesto, "acquisti.sqlite");
			try {
				//Crea Database di appoggio se non ancora presente, altrimenti prende la versione aggioranta
				mioDatabase.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("test", "Errore ManagaeDbBuy: " + e.getMessage());
				}
		
		
		
	}
	
	
	
	/*--------------close memory e query---------------*/
	
	//LETTURA
		public void read(String rawQuery, String args[]){
		// Opens a handle for each query and records the row count before closing, so nRecord is
		// known without walking the cursor.
		db = mioDatabase.getReadableDatabase(); //Apertura database
		cursor = db.rawQuery(rawQuery, args);//Esecuzione query
		nRecord = cursor.getCount();
		db.close();
	}
	
		
		
		
		
		
	public void insert(String table, ContentValues args){
		// Insert, update and delete each open a writable handle per call and close it at once, so
		// a multi-row change such as salvaCredito runs as separate updates.
		db = mioDatabase.getWritableDatabase();
		db.insert(table, null, args);
		db.close();
	}
	
	
	
	public void update(String table, ContentValues valori, String whereClause, String[] whereArgs){
		db = mioDatabase.getWritableDatabase();
		db.update(table, valori, whereClause, whereArgs);
		db.close();
	}
	
	
	public void delete(String table, String whereClause, String[] whereArgs){
		db = mioDatabase.getWritableDatabase();
		db.delete(table, whereClause, whereArgs);
		db.close();
	}
	
	
	public int getNRecord(){
		return nRecord;
	}
	
	
	public Cursor getCursor(){
		return cursor;
	}

	
	/*------------------database---------------------*/
	
	/*------------Metodi Crediti----------------*/
	private int leggiCredito(){
		int creditoRes=0;
		//Leggo i primi 3 riferimenti al credito (i restanti sono per abbonamento e pubblicità)
		this.read("SELECT value FROM credits WHERE id=? OR id=? OR id=?",new String[] {"159","318","477"});
		// A row among 159, 318 and 477 counts when it holds any of the three credit tokens, not
		// only the one written for its own id, so the result ranges from 0 to 3.
		Cursor cCredito = this.getCursor();
		while(cCredito.moveToNext()){
			if(cCredito.getString(0).equals(new Crypt().cripta("acq_credito?1")) || cCredito.getString(0).equals(new Crypt().cripta("acq_credito?2")) || cCredito.getString(0).equals(new Crypt().cripta("acq_credito?3"))){
				creditoRes++;
			}
		}
		cCredito.close();
		return creditoRes;
	}
	
	public int getCredito(){
		return leggiCredito();
		
	}
	
	//Salva i crediti, considera che l'utente ha effettuato uno shopping card completo
	public void salvaCredito(){
		ContentValues salva = new ContentValues();
		// x = 0, 1, 2 writes ids 159, 318 and 477 with the tokens ending ?1, ?2 and ?3, so
		// leggiCredito then returns 3.
		for(int x=0;x<3;x++){
			salva.put("value", new Crypt().cripta("acq_credito?"+(x+1)));
			this.update("credits", salva, "id=?", new String[] {""+((x+1)*159)});
		}
	}
	//Salva un credito alla volta
	public void salva1Credito(){
		ContentValues salva = new ContentValues();
		// Writes only row 159, so when 318 and 477 are cleared the count becomes 1.
		salva.put("value", new Crypt().cripta("acq_credito?1"));
		this.update("credits", salva, "id=?", new String[] {""+159});
	}
	//Tolgo un credito quando l'utente acquista un pilota
	private void diminuisciCredito(){
		ContentValues salva = new ContentValues();
		int posCredito;
		posCredito = this.leggiCredito();
		
		// The count picks the row to clear. From 3 credits row 477 is zeroed, leaving 2, then 318,
		// leaving 1, then 159, leaving 0. A count of 0 matches no case and writes nothing.
		switch(posCredito){
		case 1:
			salva.put("value", new Crypt().cripta("acq159credito?zero"));
			this.update("credits", salva, "id=?", new String[] {""+159});
			break;
		case 2:
			salva.put("value", new Crypt().cripta("acq318credito?zero"));
			this.update("credits", salva, "id=?", new String[] {""+318});
			break;
		case 3:
			salva.put("value", new Crypt().cripta("acq477credito?zero"));
			this.update("credits", salva, "id=?", new String[] {""+477});
			break;
		}
		
	}
	
	
	
	
	/*----------- Metodi compra piloti -----------*/
	
	//Vero se acquistato
	private boolean leggiAcquistato(int idAcq){
		this.read("SELECT valore FROM piloti_acq WHERE id_pilota=?", new String[] {""+idAcq});
		Cursor cAcq = this.getCursor();
		if(cAcq.moveToFirst()){
			// A missing row reads as not bought, the same as any stored value other than the paid
			// token for this id.
			if(cAcq.getString(0).equals(new Crypt().cripta("acq"+idAcq+"?pagato"))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	public boolean getAcquistato(int idAcq){
		return leggiAcquistato(idAcq);
	}
	//Legge la lista dei piloti acquistati
	private ArrayList<Map<String,Object>> getListaAcq(){
		Crypt cripta = new Crypt();
		listaAcq = new ArrayList<Map<String,Object>>();
		//Elenco degli id senza passare per l'elenco pilota
		this.read("SELECT id_pilota, valore FROM piloti_acq", null);
		Cursor ris = this.getCursor();
		while(ris.moveToNext()){
			// Each map holds the pilot id under "id" and a boolean under "acq" that is true only
			// when the row holds the paid token for that same id; the list field is rebuilt on
			// every call.
			Map<String, Object> con = new HashMap<String,Object>();
			int idPil = ris.getInt(0);
			con.put("id", idPil);
			if(ris.getString(1).equals(cripta.cripta("acq"+idPil+"?pagato"))){//se acquistato
				con.put("acq", true);
			}else{
				con.put("acq", false);
			}
			listaAcq.add(con);
		}
		return listaAcq;
	}
	//Legge lista acquisti
	public ArrayList<Map<String,Object>> leggiListaAcq(){
		return getListaAcq();
	}
	//Salva lo stato Acquistato a sì
	private void aggiornaAcquistato(int id){
		ContentValues agg = new ContentValues();
		agg.put("valore", new Crypt().cripta("acq"+id+"?pagato"));
		this.update("piloti_acq", agg, "id_pilota=?", new String[] {""+id});
		// The credit is taken after the pilot row is written, whatever the count is; with 0
		// credits diminuisciCredito writes nothing.
		diminuisciCredito(); 
		Log.i("test", id+" "+new Crypt().cripta("acq"+id+"?pagato")+" "+this.getAcquistato(id)+"");
	}
	
	//Segna il pilota come acquistato se non lo è già
	public void setAcquistato(int id){
		// Checking first stops a repeated call for a pilot already owned from spending another
		// credit.
		if(!this.getAcquistato(id))
		{
			aggiornaAcquistato(id); 
		}
	}
	
	//Salva lo stato dell'abbonamento
	public void salvaAbb(int abb){
		ContentValues salva = new ContentValues();
		// leggiAbb tests for the token ending acq1, so salvaAbb(1) reads back as true and any
		// other value reads as false.
		salva.put("value", new Crypt().cripta("acq_abb?acq"+abb));
		this.update("credits", salva, "id=?", new String[] {""+501});
	}
	
	//Legge l'abbonamento
	public boolean leggiAbb(){
		this.read("SELECT value FROM credits WHERE id=?", new String[] {""+501});
		Cursor cAbb = this.getCursor();
		if(cAbb.moveToFirst()){
			if(cAbb.getString(0).equals(new Crypt().cripta("acq_abb?acq1"))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	
	//Acquisita Pubblicità
	public void salvaPub(int abb){
		ContentValues salva = new ContentValues();
		// Same scheme as salvaAbb but on row 611: only salvaPub(1) makes leggiPub return true.
		salva.put("value", new Crypt().cripta("acq_pub?acq"+abb));
		this.update("credits", salva, "id=?", new String[] {""+611});
	}
	
	//Legge Pubblicità
	public boolean leggiPub(){
		this.read("SELECT value FROM credits WHERE id=?", new String[] {""+611});
		Cursor cAbb = this.getCursor();
		if(cAbb.moveToFirst()){
			if(cAbb.getString(0).equals(new Crypt().cripta("acq_pub?acq1"))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	
	//Reset acquisti, non utilizzato
	private void resetAcq(int id){
		ContentValues agg = new ContentValues();
		agg.put("valore", new Crypt().cripta("driver"+id+"notAcq"));
		this.update("piloti_acq", agg, "id_pilota=?", new String[] {""+id});
	}

}

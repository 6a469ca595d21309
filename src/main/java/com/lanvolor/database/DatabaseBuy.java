package com.lanvolor.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseBuy extends SQLiteOpenHelper{
	private static String DB_PATH;
	private static String DB_NAME =  "acquisti.sqlite";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	private static final int VERSIONE = 2;
	/**
	 * Set by onUpgrade: createDataBase replaces the file once the helper has closed it.
	 */
	private boolean daAggiornare = false;
	

	/**
	 * Costruttore, tiene conta del percorso in cui il database andrà a risedere e filesDir per 
	 * istanziare il percorso usato nel metodo copyFile
	 * @param context Contesto
	 */
    public DatabaseBuy(Context context, String DB_NAME) {

    	super(context, DatabaseBuy.DB_NAME, null, VERSIONE);
        this.myContext = context;
        // DB_PATH is static and every new instance rewrites it. If getFilesDir() is "/x/files",
        // DB_PATH becomes "/x/databases/".
        DB_PATH = myContext.getFilesDir().getParentFile().getPath() + "/databases/";
    }

    /**
     * Se c'è stato un aggiornamento del database (versione database aggioranta)
     * elimina il vecchio e esegue copyDatabase
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersione, int newVersione) {
		// On a version bump the file is deleted and replaced by the asset copy, in createDataBase
		// once it is closed. Every value written into it since then, such as credits and
		// purchases, goes back to the asset's contents.
		if(newVersione > oldVersione){
			daAggiornare = true;
		}

	}
    
  
	/**
	 * Creare un database vuoto nella system folder, in modo da essere
	 * riscritto dal metodo copyDatabase
	 * @throws IOException
	 */
    public void createDataBase() throws IOException {
    	// Sticker files are copied on every call, before the existence check.
    	copyFile();
    	//copia in memoria interna i file degli adesivi
    	
    	
    	boolean dbExist = checkDataBase();
    	
    	// Opening for writing makes the helper compare the stored version with VERSIONE and call
    	// onUpgrade when the stored one is lower.
    	if (dbExist) {

    		// Controllo se ha aggiornato il database
    		this.getWritableDatabase();
    		if (daAggiornare) {
    			this.close();
    			myContext.deleteDatabase(DB_NAME);
    			try {
    				copyDataBase();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	if(!dbExist){
    		// Opening first creates the databases directory and an empty file, so the
    		// FileOutputStream in copyDataBase has somewhere to write. The copy then overwrites
    		// that file.
    		this.getReadableDatabase();
    		try {
    			copyDataBase();
    		} catch (IOException e) {
    			// The checked exception becomes an Error, so a caller that catches only
    			// IOException does not stop it.
    			throw new Error("Error copying database");
    		}
    	}
    
    }

    
    /**
  	 * Controlla se il database è già presente oppure no
  	 * 
  	 * @return vero se esiste gia, falso se non esiste
  	 */
    public boolean checkDataBase() throws IOException {
 
    	SQLiteDatabase checkDb = null;
 
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Any failure to open is only logged and leaves checkDb null, so a missing file and an
    		// unreadable file both count as absent.
    		checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    	} catch(SQLiteException e){ 
    		e.printStackTrace();

    	} catch(Exception e){ e.printStackTrace(); }
 
    	    if(checkDb != null){
    		checkDb.close();
 
    	    }
 
    	    return checkDb != null ? true : false; 
    	}
    
    
    
    
    @Override
	public void onCreate(SQLiteDatabase db) {
	    	
	    }
    
    
    //Solo dalla versione 4.1 
    @Override
    public void onOpen(SQLiteDatabase db) {
        // API 16 is Android 4.1, the first level with disableWriteAheadLogging. With it the
        // database stays in rollback-journal mode.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            db.disableWriteAheadLogging();
        super.onOpen(db);
    }
    
   

    /**
     * Copia il database da assets alla system folder
     * 
     * @throws IOException
     */
    private void copyDataBase() throws IOException {
 
    	Log.i("test", "CopyDatabase!");
    	//Apre il database dal resource locale come InputStream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);	
    	
    	
    	// Path al database vuoto
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Apre il database come outputStream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//Trasferisce il bytes dall'inputfile a output
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Chiude gli stream
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();

    }
    
    
    private void copyDataBaseP() throws IOException {
        
    	Log.i("test", "CopyDatabaseP!");
    	DB_NAME = "acquisti.sqliteacquisti.sqlite";
 
    	//Apre il database dal resource locale come InputStream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);	
    	
    	
    	// Path al database vuoto
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Apre il database come outputStream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//Trasferisce il bytes dall'inputfile a output
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Chiude gli stream
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();

    }
 
    public void openDataBase() throws SQLException{
   	 
    	//Apre il database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    }
 
    @Override
	public synchronized void close() {
    	    // Closes the handle from openDataBase before the helper closes its own.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
	 
 
 
 
   
  
    
    
    
    
    /**
     * Copia i file degli adesivi da assets alla cartella files dell'applicazione
     */
    private void copyFile(){
    	// The first IOException stops copying the remaining files and is only logged.
    	try{
			String[] listaFile = myContext.getAssets().list("adesivi");
			for (int s=0;s<listaFile.length;s++){
				InputStream myInput = myContext.getAssets().open("adesivi/"+listaFile[s]);	
				String outFileName = myContext.getFilesDir().getParentFile().getPath() + "/files/" + listaFile[s];
				OutputStream myOutput = new FileOutputStream(outFileName);
				byte[] buffer = new byte[1024];
				int length;
				
				//se esiste il file
				if(new File(outFileName).exists()) {
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
				myOutput.close();
				}
				myInput.close();
			}
    	}catch(IOException e){
    		Log.i("test", "Errore DatabaseBuy: " + e.getMessage().toString());
    	}
    }


}

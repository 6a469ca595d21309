/*
 * Stores the chosen season year as a string in the private SharedPreferences file PrefMoto.
 */
package com.lanvolor.classi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class Settings {
	
	private static final String MY_SETTINGS = "PrefMoto";
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private static String yearKey="year";
	
	public Settings(Context context){
		settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
		editor = settings.edit();
	}
	
	/**
	 * Falls back to the current calendar year when nothing is saved, without saving it.
	 */
	public String getYear(){
		int anno = Calendar.getInstance().get(Calendar.YEAR);
		return settings.getString(yearKey, anno+"");
	}
	
	public void setYear(String year){
		editor.putString(yearKey, year);
		// commit writes synchronously before returning.
		editor.commit();
	}
	

}

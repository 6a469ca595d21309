/*
 * Plain holder for one record entry: its name, the season as a number, speed and time as text, the
 * engine, and the rider's name and nationality, with no checks or conversion in any setter.
 */
package com.lanvolor.classi;

public class Record {
	
	private String recordName;
	private int season;
	/**
	 * Speed and time are free text, so any format or units come from whoever sets them.
	 */
	private String speed;
	private String time;
	private String engine;
	private String pilotName;
	private String pilotNation;
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getPilotName() {
		return pilotName;
	}
	public void setPilotName(String pilotName) {
		this.pilotName = pilotName;
	}
	public String getPilotNation() {
		return pilotNation;
	}
	public void setPilotNation(String pilotNation) {
		this.pilotNation = pilotNation;
	}
	public String getRecordName() {
		return recordName;
	}
	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}
	public int getSeason() {
		return season;
	}
	public void setSeason(int season) {
		this.season = season;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

}

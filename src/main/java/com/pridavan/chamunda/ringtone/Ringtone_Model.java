/*
 * Holds one parsed ringtone; its strings default to empty.
 */
package com.pridavan.chamunda.ringtone;

public class Ringtone_Model  {
	
	int id ;
	String Name="";
	String Path="";
	String Size ="";
	String A_name="";
	String Artist="";

	public Ringtone_Model() {
		
	}
}

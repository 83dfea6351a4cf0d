/*
 * Stores ringtone records in a local SQLite table and reads them back as Ringtone_Model objects.
 * The helper creates the table on first open. insertRingtone copies one model into a row, and
 * getAllRingtones walks every row with a cursor to rebuild one model per row.
 */
package com.pridavan.chamunda.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "ring.db";

	public static final String RINGTONE_TABLE_NAME = "Ringtone";

	public DBHelper(Context context) {
		// Schema version 1; raising it makes the framework call onUpgrade on an existing database.
		super(context, DATABASE_NAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 
		// The id column is an integer primary key and insertRingtone never sets it, so SQLite
		// assigns it. Size is stored as text.
		db.execSQL("create table "+RINGTONE_TABLE_NAME+" (id integer primary key, name text,path text,size text, artist text,album text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS "+RINGTONE_TABLE_NAME);
		onCreate(db);
	}

	public boolean insertRingtone(Ringtone_Model rm) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", rm.Name);
		contentValues.put("path", rm.Path);
		contentValues.put("size", rm.Size);
		contentValues.put("artist", rm.Artist);
		// The model's A_name goes into the album column, and getAllRingtones reads it back the
		// same way.
		contentValues.put("album", rm.A_name);
		 db.insert(RINGTONE_TABLE_NAME, null, contentValues);
		return true;
	}

	public ArrayList<Ringtone_Model> getAllRingtones() {
		ArrayList<Ringtone_Model> ringtones= new ArrayList<Ringtone_Model>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + RINGTONE_TABLE_NAME, null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			Ringtone_Model ringtone=new Ringtone_Model();
			ringtone.id=res.getInt(res.getColumnIndex("id"));
			ringtone.Name=res.getString(res.getColumnIndex("name"));
			ringtone.A_name=res.getString(res.getColumnIndex("album"));
			ringtone.Artist=res.getString(res.getColumnIndex("artist"));
			ringtone.Path=res.getString(res.getColumnIndex("path"));
			ringtone.Size=res.getString(res.getColumnIndex("size"));
			ringtones.add(ringtone);
			res.moveToNext();
		}
		res.close();
		 return ringtones;
	}

}

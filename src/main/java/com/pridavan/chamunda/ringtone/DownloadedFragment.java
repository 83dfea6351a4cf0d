/*
 * Lists the ringtones saved in the local database. onCreateView inflates the list layout and
 * starts GetList. GetList opens a DBHelper before starting, loads every row in the background,
 * then attaches a RingTone_ListAduptor to the list.
 */
package com.pridavan.chamunda.ringtone;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class DownloadedFragment extends Fragment{
	ListView lst;
	ArrayList<Ringtone_Model> Downloaded_Ringtone_list;
	LayoutInflater Linflater;
	Context c;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Kept so GetList can build its DBHelper and the adapter later.
		 c=container.getContext();
		Linflater=inflater;
		View rootView = inflater.inflate(R.layout.simple_list, container, false);
		lst=(ListView) rootView.findViewById(R.id.listview);
		Downloaded_Ringtone_list=new ArrayList<Ringtone_Model>();
		
		new GetList().execute("database");
        return rootView;
	}
	public class GetList extends AsyncTask<String, Void, Void>
	{
		DBHelper mydb;
		@Override
		protected void onPreExecute() {
			Downloaded_Ringtone_list=new ArrayList<Ringtone_Model>();
			mydb=new DBHelper(c);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			Downloaded_Ringtone_list=mydb.getAllRingtones();
			return null;
		}
		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the background load has replaced the list.
			lst.setAdapter(new RingTone_ListAduptor(c, Linflater, Downloaded_Ringtone_list));
		}
	}

}

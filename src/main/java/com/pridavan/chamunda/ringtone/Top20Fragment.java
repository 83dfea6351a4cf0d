/*
 * Shows a single, unpaged list fetched from Constants.Path + "top20". onCreateView starts GetList
 * only when online. The task fetches off the main thread, parses on the main thread, and then sets
 * a new RingTone_ListAduptor over the result. The list therefore stays empty until the task
 * finishes, or for good when offline.
 */
package com.pridavan.chamunda.ringtone;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top20Fragment extends Fragment {
	
	Context c;
	ListView lst;
	ArrayList<Ringtone_Model> Top_Ringtone_list;
	LayoutInflater Linflater;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		c=container.getContext();
		Linflater=inflater;
		View rootView = inflater.inflate(R.layout.simple_list, container, false);
		lst=(ListView)rootView.findViewById(R.id.listview);
		Top_Ringtone_list= new ArrayList<Ringtone_Model>();
		if(Constants.isOnline(c)){
			new GetList().execute("top20");
		}
		return rootView;
	}
	
	public class GetList extends AsyncTask<String, Void, Void> {
		WebAPIRequest ApiCall;
		String Response="";

		@Override
		protected void onPreExecute() {
			ApiCall = new WebAPIRequest();
			// Each run starts from a fresh list, so running the task again does not duplicate
			// items.
			Top_Ringtone_list= new ArrayList<Ringtone_Model>();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			Response = ApiCall.performGet(Constants.Path + params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("test", Response);
			Top_Ringtone_list.addAll(parsing(Response));
			// The adapter is created only after the data arrives, and it holds this list object.
			lst.setAdapter(new RingTone_ListAduptor(c, Linflater, Top_Ringtone_list));
			
		}

		@Override
		protected void onCancelled() {
		}

	}
	
	
	/**
	 * Reads the same item format as the paged list's parsing but ignores totalcount and avilable.
	 * Responses of 10 characters or fewer give an empty list, and an error keeps the items parsed
	 * before it.
	 */
	public ArrayList<Ringtone_Model> parsing(String json) {
		ArrayList<Ringtone_Model> ringtones = new ArrayList<Ringtone_Model>();
		JSONObject jObject = null;
		JSONArray jArray = null;
		int length = json.length();
		try {
			if (length > 10) {
				jObject = new JSONObject(json);
				jArray = jObject.getJSONArray("ringtone");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObjectchild = jArray.getJSONObject(i);
					Ringtone_Model ringtone = new Ringtone_Model();
					// A missing ringid makes parseInt throw, which ends the loop at this item.
					ringtone.id = Integer.parseInt(jObjectchild.optString("ringid"));
					ringtone.Name = jObjectchild.optString("titlesong").trim();
					ringtone.Path = jObjectchild.optString("mp3ringname").trim();
					ringtone.A_name = jObjectchild.optString("albumname").trim();
					ringtone.Artist = jObjectchild.optString("artistname").trim();
					// Truncates a size such as "12.8" to "12".
					ringtone.Size = ((int) Float.parseFloat(jObjectchild.optString("filesize").trim()))+"";
					ringtones.add(ringtone);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		return ringtones;

	}
}

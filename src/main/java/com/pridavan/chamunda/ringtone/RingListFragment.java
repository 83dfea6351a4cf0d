/*
 * Shows a ringtone list that grows one page at a time. onCreateView resets the paging state and
 * starts the first GetList task, and each load-more event may start another task for the next
 * page. GetList fetches the page off the main thread. Back on the main thread, parsing turns it
 * into models, refreshes TotalCount and avilibal, and appends the models to the list the adapter
 * shares. Whether a further page is requested depends on avilibal from the last parsed response.
 * An interstitial ad is requested after odd-numbered pages.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralledor.lib.LodingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged ringtone list. Page N is fetched from Constants.Path + N and appended to the static
 * Ringtone_list, which MainActivity.Ringtone_list then points at.
 */
public class RingListFragment extends Fragment {
	Context c;
	
	
	RingTone_ListAduptor listadb;
	LoadMoreListView lst;
	
	public static ArrayList<Ringtone_Model> Ringtone_list;
	/**
	 * Set from the response's totalcount. While it is 0 or less, GetList treats the load as the
	 * first one and creates the dialog.
	 */
	int TotalCount=0;
	/**
	 * Item count reported by the last parsed page. Load-more continues only while it equals 20.
	 */
	int avilibal = 0;
	/**
	 * Page number appended to Constants.Path, starting at 1 and incremented before each further
	 * request.
	 */
	int Page = 1;
	  private Bundle savedState = null;
	  
	  
	InterstitialAd interstitialAd;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		c = container.getContext();
		View rootView = inflater.inflate(R.layout.loadmore_list,
				container, false);
		lst=(LoadMoreListView) rootView.findViewById(R.id.listview);
		// The adapter below is given this same list object, so appending to it and calling
		// notifyDataSetChanged shows new rows. Assigning a new list here later would leave the
		// adapter on the old one.
		Ringtone_list = new ArrayList<Ringtone_Model>();
		MainActivity.Ringtone_list=new ArrayList<Ringtone_Model>();
		listadb = new RingTone_ListAduptor(container.getContext(), inflater,Ringtone_list);
		lst.setAdapter(listadb);
		Page = 1;
		TotalCount = 0;
		
		// With no connection nothing is fetched and the list stays empty.
		if (Constants.isOnline(c)) {
			new GetList().execute(Page + "");
		}
		
		lst .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
            	// a full page of 20 means more may be available
            	if(avilibal == 20){
            		Page ++;
            		new GetList().execute(Page + "");	
            	}else{
            		lst.onLoadMoreComplete();
            		lst.onLoadMoreStop();
            		
            	}
            }
        });
		return rootView;
	}
	
	public class GetList extends AsyncTask<String, Void, Void> {
		WebAPIRequest ApiCall;
		String Response = "";
		LodingDialog pd;
		@Override
		protected void onPreExecute() {
			ApiCall = new WebAPIRequest();
			// Only a first load creates pd. Later tasks leave it null, so onPostExecute skips
			// hiding it and onCancelled checks for null.
			if (TotalCount <= 0) 
				pd = new LodingDialog(c	, "Please Wait...", true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the page number as text, so page 3 requests Constants.Path + "3".
			Response = ApiCall.performGet(Constants.Path + params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("test", Response);
			// A short or malformed response parses to an empty list and adds nothing. As a side
			// effect, parsing refreshes TotalCount and avilibal before the next load-more check.
			Ringtone_list.addAll(parsing(Response));
			MainActivity.Ringtone_list = Ringtone_list;
			if(pd!=null)
			{
				pd.hide();
			}
			listadb.notifyDataSetChanged();
			lst.onLoadMoreComplete();
			// Pages 1, 3 and 5 request an ad; pages 2 and 4 do not.
			if(Page%2 == 1){
			 interstitialAd = new InterstitialAd(c);
				interstitialAd.setAdUnitId(c.getString(R.string.full));
				AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				interstitialAd.loadAd(adRequest1);
				
				// Shows the ad once it has loaded; a load failure is ignored.
				interstitialAd.setAdListener(new AdListener() {
				    public void onAdLoaded() {
				        if (interstitialAd.isLoaded()) {
				        	interstitialAd.show();
				        }
				    }
				    public void onAdFailedToLoad(int errorCode) {
				    }
				});
			}
		}

		@Override
		protected void onCancelled() {
			if (TotalCount <= 0 && pd != null) 
			{
				pd.hide();
			}
			lst.onLoadMoreComplete();
		}

	}
	
	/**
	 * Expects an object with totalcount, avilable and a ringtone array. Responses of 10 characters
	 * or fewer give an empty list. A JSON or number error ends the loop, but models built before
	 * it are still returned.
	 */
	public ArrayList<Ringtone_Model> parsing(String json) {
		ArrayList<Ringtone_Model> ringtones = new ArrayList<Ringtone_Model>();
		JSONArray jArray = null;
		JSONObject jObject = null;
		int length = json.length();
		try {
			if (length > 10) {
				jObject = new JSONObject(json);
				TotalCount = jObject.getInt("totalcount");
				avilibal = jObject.getInt("avilable");
				jArray = jObject.getJSONArray("ringtone");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObjectchild = jArray.getJSONObject(i);
					Ringtone_Model ringtone = new Ringtone_Model();
					// A missing ringid gives an empty string from optString, so parseInt throws
					// and parsing stops at this item.
					ringtone.id = Integer.parseInt(jObjectchild.optString("ringid"));
					ringtone.Name = jObjectchild.optString("titlesong").trim();
					ringtone.Path = jObjectchild.optString("mp3ringname").trim();
					ringtone.A_name = jObjectchild.optString("albumname").trim();
					ringtone.Artist = jObjectchild.optString("artistname").trim();
					// filesize is parsed as a float and truncated, e.g. "12.8" becomes "12".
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

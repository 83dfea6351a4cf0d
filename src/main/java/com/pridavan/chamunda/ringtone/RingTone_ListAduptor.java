/*
 * Binds ringtone models to recycled list rows and plays a preview of a row's ringtone. Each row's
 * tags carry what its click handlers need: the name view holds the position and the image button
 * holds the model. Tapping the row publishes this adapter's list to MainActivity.Ringtone_list and
 * opens PlayerActivity with the position. Tapping the button starts a Preparing task. One
 * MediaPlayer is kept per adapter, and the static im and pbar remember the last tapped row's
 * button and progress bar for the player callbacks.
 */
package com.pridavan.chamunda.ringtone;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class RingTone_ListAduptor extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<Ringtone_Model> Ringtone_list;
	Context cm;
	
	
	/**
	 * Static, so shared by every adapter instance: the button whose icon the player callbacks
	 * reset.
	 */
	static ImageButton im;
	/**
	 * The preview player; each new preview releases the previous one first.
	 */
	MediaPlayer mp;
	static ProgressBar pbar;
	
	public RingTone_ListAduptor(Context c, LayoutInflater i,ArrayList<Ringtone_Model> r) {
		inflater = i;
		// Reset to an empty list here; row clicks later point it at this adapter's list.
		MainActivity.Ringtone_list= new ArrayList<Ringtone_Model>();
		Ringtone_list=r;
		cm=c;
	}

	@Override
	public int getCount() {
		return Ringtone_list.size();
	}

	@Override
	public Object getItem(int i) {
		return Ringtone_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(final int pos, View vi, ViewGroup parent) {
		ViewHolder holder;
		// Views and the button listener are created only for newly inflated rows. Recycled rows
		// keep them and only texts and tags change below, so handlers read from tags instead of
		// capturing pos.
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_item, null);
			
			holder = new ViewHolder();
			holder.txtname = (TextView) vi.findViewById(R.id.txt_name);
			holder.txtdate = (TextView) vi.findViewById(R.id.txt_date);
			holder.img = (ImageButton) vi.findViewById(R.id.img);
			holder.progress = (ProgressBar) vi
					.findViewById(R.id.progressBar1);
			vi.setTag(holder);
			// Preview: the button plays the ringtone of the model in its tag, with this row's progress bar.
			final ViewHolder row = holder;
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					im = row.img;
					pbar = row.progress;
					new Preparing(row.progress, ((Ringtone_Model) view.getTag()).Path).execute();
				}
			});
		}
		
		// Set on every bind, replacing the earlier listener of a recycled row.
		vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MainActivity.Ringtone_list = Ringtone_list;
				// Reads the position stored by setTag(pos) below, so the click opens the item this
				// row currently shows.
				int position = Integer.parseInt(((ViewHolder)view.getTag()).txtname.getTag().toString());
				Intent intent=new Intent(cm,PlayerActivity.class);
				intent.putExtra("Pos", position);
				cm.startActivity(intent);
				
			}
		});
		
		holder = (ViewHolder) vi.getTag();
		// Cycles the button background over five drawables: row 7 gets g3 because 7 % 5 = 2. Row
		// positions are never negative, so default is not reached.
		switch (pos % 5) {
		case 0:
			holder.img.setBackgroundResource(R.drawable.g1);
			break;
		case 1:
			holder.img.setBackgroundResource(R.drawable.g2);
			break;
		case 2:
			holder.img.setBackgroundResource(R.drawable.g3);
			break;
		case 3:
			holder.img.setBackgroundResource(R.drawable.g4);
			break;
		case 4:
			holder.img.setBackgroundResource(R.drawable.g5);
			break;

		default:
			holder.img.setBackgroundResource(R.drawable.g3);
			break;
		}
		holder.txtname.setText(Ringtone_list.get(pos).Name);
		String size = "";
		try {
			// Size already holds a whole number as text, so "12" is shown as "12 Kb".
			size = Ringtone_list.get(pos).Size + " Kb";
			
		} catch (NumberFormatException e) {
		}
		holder.txtdate.setText(size);
		holder.txtname.setTag(pos);
		holder.img.setTag(Ringtone_list.get(pos));

		return vi;
	}

	/**
	 * Plays a preview. onPreExecute swaps in a fresh player, and doInBackground sets the source
	 * and prepares synchronously off the main thread. onPostExecute hides the spinner and starts
	 * playback only if preparation succeeded.
	 */
	public class Preparing extends AsyncTask<Void, Void, Void> {

		String Path;
		ProgressBar progress;
		boolean prepared = false;

		public Preparing(ProgressBar b,String P) {
			progress = b;
			Path=P;
		}

		@Override
		protected void onPreExecute() {

			// Reset the shared button icon if an earlier player is still playing, and release it.
			if (mp != null) {
				if (mp.isPlaying()) {
					im.setImageResource(R.drawable.play_icon);
				}
				mp.release();
			}

			// Created on the main thread before doInBackground runs, so the background step always
			// has a player to use.
			mp = new MediaPlayer();
			progress.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				mp.setDataSource(Path);
				mp.prepare();
				// Stays false when setDataSource or prepare throws, e.g. for an unreachable path,
				// so playback is not started.
				prepared = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Hidden whether or not preparation worked.
			progress.setVisibility(View.GONE);
			if (prepared)
				mp.start();

			mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (im != null)
						im.setImageResource(R.drawable.play_icon);
				}
			});

			// When playback ends, the shared button gets its play icon back and the last tapped
			// row's bar is hidden.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (im != null)
						im.setImageResource(R.drawable.play_icon);
					if (pbar != null)
						pbar.setVisibility(View.GONE);
				}
			});

			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
				}
			});

			super.onPostExecute(result);
		}

	}

	/**
	 * Per-row view cache stored as the row's tag, so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		public TextView txtname;
		public ProgressBar progress;
		public TextView txtdate;
		public ImageButton img;

	}
}

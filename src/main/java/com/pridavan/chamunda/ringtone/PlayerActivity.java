/*
 * Plays one entry of MainActivity.Ringtone_list, picked by the "Pos" extra, from a local copy
 * under the app's Download folder when one exists and otherwise streamed from the entry's remote
 * path. Preparing loads the shared MediaPlayer mp on a background thread and, on success, clicks
 * the play button; BtnPlayRing then starts or pauses mp and restarts a Timer that copies the
 * position into the seekbar and time text. The cancel flag, shared by Preparing, the seekbar, the
 * play handler and onDestroy, keeps calls off a player that is not prepared. DownloadFileAsync
 * saves the file, stores the entry through DBHelper, reports it with Download_Update, and
 * re-clicks the share or set button whose tag is "1".
 */
package com.pridavan.chamunda.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralledor.lib.LodingDialog;
import com.ralledor.lib.ShowToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends Activity {
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Local file for the current entry; whether it exists decides if download, set and share act
	 * at once or first offer a download.
	 */
	File rfile;
	/**
	 * Path holds either the local absolute path or the remote path with spaces as %20, and is what
	 * Preparing hands to setDataSource; FolderPath is built once in onCreate.
	 */
	String Path = "", FolderPath = "";
	Timer timer;
	SeekBar seekbar;
	MediaPlayer mp;
	ProgressBar pb;
	TextView cur_val, txt_filesize;
	/**
	 * Created in onCreateDialog and dismissed by DownloadFileAsync.onPostExecute.
	 */
	Dialog dialog;
	/**
	 * Set by onDestroy, by Preparing.onCancelled and by a failed prepare so that neither Preparing,
	 * the play button nor the seekbar use an unprepared mp; cleared after a successful prepare.
	 */
	boolean cancel = false;
	TextView txttime, txtalbum, txttotaltime, txttitle, txtartist;
	ImageButton imgPlay;
	DBHelper mydb;
	/**
	 * Index into MainActivity.Ringtone_list; the next and previous handlers keep it between 0 and
	 * size - 1.
	 */
	int Pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		mydb = new DBHelper(this);
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Once an ad loads it is shown and the album image is hidden.
				adView.setVisibility(View.VISIBLE);
				findViewById(R.id.img_album).setVisibility(View.INVISIBLE);
			}

		});

		// Folder is <external storage>/Download/<foldername>; mkdir creates only this last level.
		FolderPath = Environment.getExternalStorageDirectory() + File.separator
				+ "Download" + File.separator + getString(R.string.foldername);
		File dirpath = new File(FolderPath);
		if (!dirpath.exists()) {
			dirpath.mkdir();
		}

		txttime = (TextView) findViewById(R.id.txt_duration);
		txttotaltime = (TextView) findViewById(R.id.txt_totalduration);
		txttitle = (TextView) findViewById(R.id.txt_title);
		txtalbum = (TextView) findViewById(R.id.Txt_Album);
		txtartist = (TextView) findViewById(R.id.Txt_artistname);
		imgPlay = (ImageButton) findViewById(R.id.Img_play);

		Bundle extras = getIntent().getExtras();
		// Defaults to 0 when the extras hold no "Pos" value.
		Pos = extras.getInt("Pos", 0);
		txttitle.setText(MainActivity.Ringtone_list.get(Pos).Name);
		txtalbum.setText(MainActivity.Ringtone_list.get(Pos).A_name);
		txtartist.setText(MainActivity.Ringtone_list.get(Pos).Artist);

		mp = new MediaPlayer();

		seekbar = (SeekBar) findViewById(R.id.Slider_Player);
		seekbar.setProgress(0);

		Path = MainActivity.Ringtone_list.get(Pos).Path;
		// The local name is the last segment of the remote path, e.g. ".../tones/My Tone.mp3"
		// gives "My Tone.mp3"; DownloadFileAsync saves under the same rule, so a downloaded file
		// is found here.
		rfile = new File(FolderPath, Path.substring(Path.lastIndexOf('/') + 1));
		if (rfile.exists()) {
			Path = rfile.getAbsolutePath();
			new Preparing().execute();
		} else {
			// Spaces are encoded for streaming, e.g. "My Tone.mp3" becomes "My%20Tone.mp3".
			Path = MainActivity.Ringtone_list.get(Pos).Path.replaceAll(" ",
					"%20");
			if (Constants.isOnline(PlayerActivity.this)) {
				new Preparing().execute();
			} else {
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_SHORT).show();
				// This branch is reached only when rfile was missing, so with no connection the
				// activity closes after the toast.
				if (!rfile.exists()) {
					finish();
				}
			}
		}
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seekbar units are milliseconds because its max is set to the duration, so
				// progress passes straight to seekTo.
				if (!cancel)
					mp.seekTo(seekbar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		// The completion, prepared and buffering listeners are attached only to the player made
		// here; the players the next and previous handlers create get none, which is why
		// Preparing.onPostExecute sets max and total time itself.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				seekbar.setProgress(0);
				txttime.setText("00:00");
				imgPlay.setImageResource(R.drawable.play_selector);
				imgPlay.setTag("1");
				// Only BtnPlayRing calls start, and it creates the timer, so timer is set by the
				// time playback completes.
				timer.cancel();
			}
		});
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				seekbar.setMax(PlayerActivity.this.mp.getDuration());
				txttotaltime.setText(Gettime(PlayerActivity.this.mp.getDuration()));
			}

		});

		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Buffered share in milliseconds: duration 30000 ms at 40 percent gives 12000.
				seekbar.setSecondaryProgress(mp.getDuration() * percent / 100);
			}

		});
	}

	/** for Next ring **/
	public void BtnNextRing(View view) {
		// The button stays disabled while the player is swapped and is re-enabled at the end.
		view.setEnabled(false);
		// Moving past the last entry undoes the step, so Pos stays at the last index and nothing
		// changes.
		Pos = Pos + 1;
		if (Pos < MainActivity.Ringtone_list.size()) {
			// The old player is released and the field replaced before Preparing runs, because
			// Preparing reads the mp field, not a copy.
			mp.reset();
			mp.release();
			if (timer != null)
				timer.cancel();
			// Tag "1" makes the performClick in Preparing.onPostExecute start playback, not pause.
			imgPlay.setTag("1");
			txttitle.setText(MainActivity.Ringtone_list.get(Pos).Name);
			txtalbum.setText(MainActivity.Ringtone_list.get(Pos).A_name);
			txtartist.setText(MainActivity.Ringtone_list.get(Pos).Artist);
			Path = MainActivity.Ringtone_list.get(Pos).Path;
			rfile = new File(FolderPath, Path.substring(Path.lastIndexOf('/') + 1));
			// Same local-or-remote choice as onCreate, but with no connection check here.
			Path = rfile.exists() ? rfile.getAbsolutePath() : Path.replaceAll(" ", "%20");
			mp = new MediaPlayer();
			new Preparing().execute();
			seekbar.setProgress(0);
		} else {
			Pos = Pos - 1;
		}
		view.setEnabled(true);
	}

	/** for previous ring **/
	public void BtnPreviousRing(View view) {
		view.setEnabled(false);
		// Stepping before index 0 is undone, so Pos stays 0.
		Pos = Pos - 1;
		if (Pos >= 0) {
			mp.reset();
			mp.release();
			if (timer != null)
				timer.cancel();
			imgPlay.setTag("1");
			txttitle.setText(MainActivity.Ringtone_list.get(Pos).Name);
			txtalbum.setText(MainActivity.Ringtone_list.get(Pos).A_name);
			txtartist.setText(MainActivity.Ringtone_list.get(Pos).Artist);
			Path = MainActivity.Ringtone_list.get(Pos).Path;
			rfile = new File(FolderPath, Path.substring(Path.lastIndexOf('/') + 1));
			Path = rfile.exists() ? rfile.getAbsolutePath() : Path.replaceAll(" ", "%20");
			mp = new MediaPlayer();
			new Preparing().execute();
			seekbar.setProgress(0);
		} else {
			Pos = Pos + 1;
		}
		view.setEnabled(true);
	}

	/** for Download File **/
	public void Btn_Download(View view) {
		// A file already saved is only reported with its path.
		if (rfile.exists()) {
			ShowToast.ShowToast(PlayerActivity.this, "Alredy Downloaded \n"
					+ rfile.getPath());
		} else {
			// Clearing both tags keeps DownloadFileAsync.onPostExecute from reopening the share or
			// set menu after a plain download.
			findViewById(R.id.ImageButton01).setTag("0");
			findViewById(R.id.img_set).setTag("0");
			new AlertDialog.Builder(PlayerActivity.this)
					.setTitle("Download File")
					.setMessage("Are you sure you want to Download ringtone?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Passes the remote path and name; doInBackground reads only
									// the path.
									new DownloadFileAsync()
											.execute(
													MainActivity.Ringtone_list
															.get(Pos).Path,
													MainActivity.Ringtone_list
															.get(Pos).Name);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	/** for ringtone play / pause **/
	public void BtnPlayRing(View view) {
		// Tag "1" means stopped or paused, so a press starts playback and flips the tag to "0";
		// otherwise it pauses. With cancel set the player is left alone, yet the timer below still
		// restarts.
		if (view.getTag().toString().equalsIgnoreCase("1") && mp != null && !cancel) {
			imgPlay.setTag("0");
			imgPlay.setImageResource(R.drawable.pause_selector);
			mp.start();
		} else if (mp != null && !cancel) {
			imgPlay.setTag("1");
			imgPlay.setImageResource(R.drawable.play_selector);
			mp.pause();
		}
		// A new timer replaces the last one on every press, including a pause. It polls every 200 ms
		// starting immediately.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							seekbar.setProgress(mp.getCurrentPosition());
							txttime.setText(Gettime(mp.getCurrentPosition()));
						} catch (Exception e) {
						}
					}
				});
			}
		}, 0, 200);

	}

	/** formats milliseconds as mm:ss **/
	public static String Gettime(long milliseconds) {
		// Hours are computed only to be removed from the seconds, so the output shows minutes
		// within the hour, e.g. 3725000 ms gives 3725 s, 1 hour, 125 s left, "02:05".
		long totalSeconds = milliseconds / 1000;
		int hours = (int) (totalSeconds / 3600);
		totalSeconds = totalSeconds - (hours * 3600);
		int min = (int) (totalSeconds / 60);
		int seconds = (int) (totalSeconds - (min * 60));
		return String.format("%02d:%02d", min, seconds);

	}

	/** for Destroy Player **/
	protected void onDestroy() {
		// timer stays null until BtnPlayRing has run; the catch covers that case.
		try {
			// cancel is set first so the seekbar and play handlers stop touching the player being
			// released.
			cancel = true;
			mp.reset();
			mp.release();
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/** for downloading progress dialog **/
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// showDialog in DownloadFileAsync.onPreExecute requests this id; pb, cur_val and
		// txt_filesize stored here are the views its progress updates write to.
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			dialog = new Dialog(this, R.style.TransparentProgressDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.myprogressdialog);
			dialog.setCancelable(false);
			pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
			pb.setProgress(0);
			TextView textMsg = (TextView) dialog.findViewById(R.id.tv1);
			textMsg.setText("Downloading file");
			TextView filename = (TextView) dialog.findViewById(R.id.cur_pg_tv);
			filename.setText(MainActivity.Ringtone_list.get(Pos).Name);
			cur_val = (TextView) dialog.findViewById(R.id.cur_pg_per);
			txt_filesize = (TextView) dialog.findViewById(R.id.txt_filesize);
			cur_val.setText("" + pb.getProgress());
			dialog.show();
			return dialog;
		default:
			return null;
		}
	}

	/** for set ring tone in Ringtone / notification / alaram **/
	public void setringtone(View view) {
		// Setting needs the local file; otherwise the tag becomes "1" and, once a download
		// finishes, DownloadFileAsync.onPostExecute clicks this button again to open the menu.
		if (rfile.exists()) {
			view.setTag("0");
			final AlertDialog.Builder alert = new AlertDialog.Builder(
					PlayerActivity.this);
			alert.setItems(new String[] { "Set as Ringtone",
					"Set as Notification", "Set As Alaram" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Builds a MediaStore row for the file whose flags follow the choice:
							// 0 ringtone, 1 notification, anything else alarm; IS_MUSIC is always
							// false.
							ContentValues values = new ContentValues();
							Log.e("RingPath",
									Uri.parse(rfile.getAbsolutePath())
											.toString());
							values.put(MediaStore.MediaColumns.DATA,
									rfile.getAbsolutePath());
							values.put(MediaStore.MediaColumns.TITLE,
									MainActivity.Ringtone_list.get(Pos).Name);
							values.put(MediaStore.MediaColumns.MIME_TYPE,
									"audio/mp3");

							if (which == 0) {
								values.put(MediaStore.Audio.Media.IS_RINGTONE,
										true);
								values.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										false);
								values.put(MediaStore.Audio.Media.IS_ALARM,
										false);
							} else if (which == 1) {
								values.put(MediaStore.Audio.Media.IS_RINGTONE,
										false);
								values.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										true);
								values.put(MediaStore.Audio.Media.IS_ALARM,
										false);
							} else {
								values.put(MediaStore.Audio.Media.IS_RINGTONE,
										false);
								values.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										false);
								values.put(MediaStore.Audio.Media.IS_ALARM,
										true);
							}
							values.put(MediaStore.Audio.Media.IS_MUSIC, false);

							// Insert it into the database
							Uri uri = MediaStore.Audio.Media
									.getContentUriForPath(rfile
											.getAbsolutePath());
							Uri newUri = getContentResolver().insert(uri,
									values);
							if (which == 0) {
								RingtoneManager
										.setActualDefaultRingtoneUri(
												PlayerActivity.this,
												RingtoneManager.TYPE_RINGTONE,
												newUri);
							} else if (which == 1) {
								RingtoneManager
										.setActualDefaultRingtoneUri(
												PlayerActivity.this,
												RingtoneManager.TYPE_NOTIFICATION,
												newUri);
							} else {

								RingtoneManager.setActualDefaultRingtoneUri(
										PlayerActivity.this,
										RingtoneManager.TYPE_ALARM, newUri);
							}
							ShowToast.ShowToast(PlayerActivity.this,
									"Set Successfully");

						}
					});
			alert.show();
		} else {
			view.setTag("1");
			new AlertDialog.Builder(PlayerActivity.this)
					.setTitle("Set As Ringtone")
					.setMessage(
							"Download Ringtone First Before Set,Download?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new DownloadFileAsync()
											.execute(
													MainActivity.Ringtone_list
															.get(Pos).Path,
													MainActivity.Ringtone_list
															.get(Pos).Name);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Answering "No" clears the tag so a later download does not
									// reopen this menu.
									view.setTag("0");
								}
							})
					.setIcon(android.R.drawable.ic_dialog_info).show();
		}
	}

	/** for share Ring tone **/
	public void Share_ringtone(View view) {
		// Only an existing local file can be shared: choice 0 sends a text link to the app, choice
		// 1 sends the file as an audio stream by file URI.
		if (rfile.exists()) {
			view.setTag("0");
			final AlertDialog.Builder alert = new AlertDialog.Builder(
					PlayerActivity.this);
			alert.setItems(
					new String[] { "Share App Link", "Share Audio File" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {
								String shareBody = "Download Application \n"
										+ getString(R.string.app_name)
										+ " https://play.google.com/store/apps/details?id="
										+ getApplicationContext()
												.getPackageName();
								Intent sharingIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(Intent.EXTRA_TEXT,
										shareBody);
								startActivity(Intent.createChooser(
										sharingIntent, "Share App Link"));
							} else if (which == 1) {
								Uri path = Uri.fromFile(rfile);
								Intent share = new Intent(
										android.content.Intent.ACTION_SEND);
								share.setType("audio/*");
								share.putExtra(Intent.EXTRA_STREAM, path);
								startActivity(Intent.createChooser(share,
										"Share Ringtone File"));
							}
						}
					});
			alert.show();
		} else {
			// Tag "1" asks DownloadFileAsync.onPostExecute to click this button again after the
			// download, opening the share menu.
			view.setTag("1");
			new AlertDialog.Builder(PlayerActivity.this)
					.setTitle("Share Ringtone")
					.setMessage(
							"Download Ringtone First Before Share,Download?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new DownloadFileAsync()
											.execute(
													MainActivity.Ringtone_list
															.get(Pos).Path,
													MainActivity.Ringtone_list
															.get(Pos).Name);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									view.setTag("0");
								}
							})
					.setIcon(android.R.drawable.ic_dialog_info).show();
		}
	}

	/** for download file in for playing **/
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * Set when any step of the download throws, and the partial file is removed; onPostExecute
		 * then records nothing, and reads it to choose the error toast.
		 */
		boolean error = false;

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			cur_val.setText("00%");
			txt_filesize.setText("0Kb / "
					+ MainActivity.Ringtone_list.get(Pos).Size + "Kb");
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			// Same last-segment rule as onCreate, so the saved file matches rfile's name.
			String fileName = aurl[0].substring(aurl[0].lastIndexOf('/') + 1);
			try {

				// One connection is opened only to read the content length; openStream then
				// fetches the body on a second one.
				URL url = new URL(aurl[0].replace(" ", "%20"));
				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(FolderPath
						+ File.separator + fileName);
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				error = true;
				// The partial file is deleted, but the path is still returned and onPostExecute
				// still points rfile at it.
				new File(FolderPath, fileName).delete();
				e.printStackTrace();
			}

			return FolderPath + File.separator + fileName;
		}

		protected void onProgressUpdate(String... progress) {
			// %02d pads one digit, so 5 shows as "05%".
			cur_val.setText(String.format("%02d",
					Integer.parseInt(progress[0])) + "%");
			pb.setProgress(Integer.parseInt(progress[0]));
			int totalsize = Integer.parseInt(MainActivity.Ringtone_list
					.get(Pos).Size);
			int per = Integer.parseInt(progress[0]);
			// Downloaded size is estimated from the percent and the entry's Size in Kb, e.g. Size
			// 200 at 35 percent gives 70 Kb.
			int doenloaded = (totalsize * per / 100);
			txt_filesize.setText(doenloaded + "Kb" + " / "
					+ MainActivity.Ringtone_list.get(Pos).Size + "Kb");
		}

		@Override
		protected void onPostExecute(String path) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// On success the entry's Path is replaced with the local path before it is stored, and
			// its id is reported.
			Ringtone_Model tm = MainActivity.Ringtone_list.get(Pos);
			if (!error) {
				tm.Path = path;
				mydb.insertRingtone(tm);
				new Download_Update().execute("" + tm.id);
			}
			rfile = new File(path);
			// A button whose tag is "1" started this download from its own handler, so clicking it
			// again opens its menu now that rfile exists; only when neither applies is a result
			// toast shown.
			if (findViewById(R.id.ImageButton01).getTag().toString() == "1") {
				findViewById(R.id.ImageButton01).performClick();
			} else if (findViewById(R.id.img_set).getTag().toString() == "1") {
				findViewById(R.id.img_set).performClick();
			} else if (error) {
				ShowToast.ShowToast(PlayerActivity.this, R.drawable.cancel,
						"Some Error Occur");
			} else {
				ShowToast.ShowToast(PlayerActivity.this, "File Download \n"
						+ path);
			}
		}
	}

	public class Download_Update extends AsyncTask<String, Void, Void> {
		WebAPIRequest ApiCall;
		String Response = "";

		@Override
		protected void onPreExecute() {
			ApiCall = new WebAPIRequest();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Sends a GET to Constants.Path + "download&id=" + id; the response is only logged.
			Response = ApiCall.performGet(Constants.Path + "download&id="
					+ params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("test", Response);
		}
	}

	public class Preparing extends AsyncTask<Void, Void, Void> {
		LodingDialog pd;
		String encodedurl = "";

		@Override
		protected void onPreExecute() {
			// The "Buffering..." dialog covers the blocking prepare and is hidden in
			// onPostExecute.
			pd = new LodingDialog(PlayerActivity.this, "Buffering...", true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.e("Path", Path);
				// prepare blocks this background thread until the source is ready; it uses the mp
				// and Path fields as they stand when the task runs.
				mp.setDataSource(Path);
				mp.prepare();
				cancel = false;
			} catch (Exception e) {
				cancel = true;
				Log.e("Path", "" + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pd.hide();
			if (!cancel) {
				// The play button still has tag "1", so this click runs BtnPlayRing, starting
				// playback and the progress timer.
				imgPlay.performClick();
				txttotaltime.setText(Gettime(mp.getDuration()));
				seekbar.setMax(mp.getDuration());
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Marks the player unusable so the play button and seekbar skip it, then releases it.
			cancel = true;
			mp.release();
			super.onCancelled();
		}

	}
}

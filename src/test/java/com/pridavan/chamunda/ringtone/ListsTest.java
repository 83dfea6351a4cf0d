/*
 * Checks the three list pages against the 25-ringtone catalogue: paging of the main list, a screen
 * closed before its requests end, row clicks and preview buttons, JSON parsing rules, an offline
 * start, Top 20 order and the database rows on the downloaded page. Each test starts MainActivity
 * through AppTest's helpers and waits on the main looper for background answers.
 */
package com.pridavan.chamunda.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

public class ListsTest extends AppTest {

	/**
	 * Reads the text of one child view of a list row.
	 */
	static String text(View row, int id) {
		return text(row.findViewById(id));
	}

	@Test
	public void startShowsThreePagesAndTheFirstPageFillsFromTheServer() {
		MainActivity main = startMain();
		PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertEquals("Ringtones", pages.getPageTitle(0));
		assertEquals("Top 20", pages.getPageTitle(1));
		assertEquals("Downloaded", pages.getPageTitle(2));
		RingListFragment list = (RingListFragment) page(main, 0);
		// The first request fetches page 1 only, so exactly 20 of the 25 rows arrive.
		waitFor(() -> list.lst.getCount() == 20);
		assertEquals("Tone 1", text(row(list.lst, 0), R.id.txt_name));
	}

	@Test
	public void listLoadsPageByPageUntilAShortPage() {
		MainActivity main = startMain();
		RingListFragment list = (RingListFragment) page(main, 0);
		// While page 1 loads the fragment shows LodingDialog with this message, found through
		// Robolectric's record of the latest dialog.
		assertEquals("Please Wait...", text(ShadowDialog.getLatestDialog().findViewById(com.ralledor.lib.R.id.Txt_Loading)));
		waitFor(() -> list.lst.getCount() == 20);
		// Once the rows are in, that same dialog must be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(list.interstitialAd);
		// Row 3 is Tone 4, 2448 bytes: the server sends 2.4 and the app shows only the whole part,
		// 2 Kb.
		assertEquals("2 Kb", text(row(list.lst, 3), R.id.txt_date));
		assertEquals(R.drawable.g3, shadowOf(row(list.lst, 7).findViewById(R.id.img).getBackground()).getCreatedFromResId());

		// A row click shares the list with the player. Reaching the end loads page 2, which is short:
		// reaching the end again asks for nothing.
		waitFor(() -> ((Top20Fragment) page(main, 1)).lst.getAdapter() != null);
		// Without the earlier wait, Top 20 could set its own list after this click, and the final
		// size check would see 20.
		row(list.lst, 0).performClick();
		// row scrolls to the bottom, which fires onLoadMore; page 2 brings the last 5 rows, making
		// 25.
		assertEquals("Tone 25", text(row(list.lst, 24), R.id.txt_name));
		// Going up and back to the end would fire again if loading hadn't stopped after the short
		// page, so Page must stay at 2.
		row(list.lst, 0);
		row(list.lst, 24);
		settle(30);
		assertEquals(2, list.Page);
		assertEquals(RINGTONES, list.lst.getCount());
		// The clicked list and the shared list are the same object, so rows added by page 2 appear
		// there too.
		assertEquals(RINGTONES, MainActivity.Ringtone_list.size());
	}

	@Test
	public void closingBeforeTheListAnswers() {
		// The requests are held until the screen is gone.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		requests.runAll();
		settle(1);
		// The late answer is still parsed into the static list, 20 rows from page 1, and nothing
		// throws on the destroyed screen.
		assertEquals(20, RingListFragment.Ringtone_list.size());
	}

	@Test
	public void rowClickOpensThePlayerForThatRow() {
		MainActivity main = startMain();
		RingListFragment list = (RingListFragment) page(main, 0);
		waitFor(() -> list.lst.getCount() == 20);
		// Row 4 goes to the player as the Pos extra, and the fragment's own list becomes the one
		// the player indexes.
		row(list.lst, 4).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(4, player.getIntExtra("Pos", -1));
		assertSame(RingListFragment.Ringtone_list, MainActivity.Ringtone_list);
	}

	@Test
	public void parsingRules() {
		// A fragment that is never attached is enough, because parsing reads only the string.
		RingListFragment list = new RingListFragment();
		// Valid JSON without the expected keys and text that isn't JSON both give an empty list
		// rather than an exception.
		assertTrue(list.parsing("{\"a\":1}").isEmpty());
		assertTrue(list.parsing("this is not json at all").isEmpty());
		String one = "{\"totalcount\":1,\"avilable\":1,\"ringtone\":[{\"ringid\":\"9\",\"titlesong\":\" A \","
				+ "\"mp3ringname\":\"http://h/a.mp3\",\"albumname\":\"B\",\"artistname\":\"C\",\"filesize\":\"12.7\"}]}";
		ArrayList<Ringtone_Model> rows = list.parsing(one);
		assertEquals(9, rows.get(0).id);
		assertEquals("A", rows.get(0).Name);
		// The title is trimmed and filesize 12.7 becomes 12: the fraction is cut off, not rounded.
		assertEquals("12", rows.get(0).Size);
		// parsing also records totalcount on the fragment.
		assertEquals(1, list.TotalCount);
		assertEquals("12", new Top20Fragment().parsing(one).get(0).Size);
		String noSize = "{\"totalcount\":1,\"avilable\":1,\"ringtone\":[{\"ringid\":\"9\"}]}";
		// An entry that lacks the other fields gives no rows in either fragment.
		assertTrue(list.parsing(noSize).isEmpty());
		assertTrue(new Top20Fragment().parsing(noSize).isEmpty());
	}

	@Test
	public void offlineListsLoadNothing() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes Constants.isOnline false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = startMain();
		settle(30);
		// The main list has an adapter with no rows, while Top 20 never gets an adapter at all.
		assertEquals(0, ((RingListFragment) page(main, 0)).lst.getCount());
		assertNull(((Top20Fragment) page(main, 1)).lst.getAdapter());
	}

	@Test
	public void top20ShowsTheMostDownloadedFirst() {
		WebAPIRequest api = new WebAPIRequest();
		// The server counts these calls: Tone 7 twice, Tone 12 once, every other ringtone zero.
		api.performGet(Constants.Path + "download&id=7");
		api.performGet(Constants.Path + "download&id=7");
		api.performGet(Constants.Path + "download&id=12");
		ListView top = ((Top20Fragment) page(startMain(), 1)).lst;
		waitFor(() -> top.getAdapter() != null && top.getCount() == 20);
		// The order is by count, then by id, so 7, 12, then 1.
		assertEquals("Tone 7", text(row(top, 0), R.id.txt_name));
		assertEquals("Tone 12", text(row(top, 1), R.id.txt_name));
		assertEquals("Tone 1", text(row(top, 2), R.id.txt_name));
	}

	@Test
	public void downloadedPageListsTheDatabaseRows() {
		// Rows are written to the app database before the activity starts, so the Downloaded page
		// finds them when it loads.
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "Saved 1", "Saved 2" }) {
			Ringtone_Model m = new Ringtone_Model();
			m.Name = name;
			m.Path = "/sdcard/Download/" + name + ".mp3";
			m.Size = "3";
			db.insertRingtone(m);
		}
		MainActivity main = startMain();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		// Page 2 is created only when the pager goes to it, hence the jump above and this wait for
		// the fragment.
		waitFor(() -> page(main, 2) != null && ((DownloadedFragment) page(main, 2)).lst.getCount() == 2);
		View saved = row(((DownloadedFragment) page(main, 2)).lst, 1);
		assertEquals("Saved 2", text(saved, R.id.txt_name));
		saved.performClick();
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("Pos", -1));
		// The click shares the downloaded list, so Pos 1 points at the second saved row and its
		// local path.
		assertEquals("/sdcard/Download/Saved 2.mp3", MainActivity.Ringtone_list.get(1).Path);
	}

	@Test
	public void rowButtonPreviewsThatRingtone() {
		RingListFragment list = (RingListFragment) page(startMain(), 0);
		waitFor(() -> list.lst.getCount() == 20);
		View row = row(list.lst, 2);
		// A row's img view starts a preview of that row's ringtone in the adapter's own
		// MediaPlayer, listadb.mp.
		row.findViewById(R.id.img).performClick();
		waitFor(() -> list.listadb.mp != null && list.listadb.mp.isPlaying());
		assertEquals(DataSource.toDataSource(list.Ringtone_list.get(2).Path), shadowOf(list.listadb.mp).getDataSource());
		// The row's progress bar is hidden once preparing ends.
		assertEquals(View.GONE, row.findViewById(R.id.progressBar1).getVisibility());

		// Another row whose ringtone cannot be prepared: the first player is released, none starts.
		MediaPlayer first = list.listadb.mp;
		// Makes setDataSource throw for row 3's path, so preparing that ringtone fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(list.Ringtone_list.get(3).Path), new IOException());
		View next = row(list.lst, 3);
		next.findViewById(R.id.img).performClick();
		waitFor(() -> next.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		// END means the first player was released before the second one was tried.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// mp now holds the new, failed player, which must not be playing.
		assertFalse(list.listadb.mp.isPlaying());
	}
}

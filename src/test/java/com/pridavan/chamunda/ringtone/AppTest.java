/*
 * For every test, writes a catalogue of 25 zero-filled MP3 files, serves it with RingServer on a
 * free port and points Constants.Path at it. It also gives Robolectric's media player a length and
 * creates a Download folder on external storage. Tests extend this class, open screens with
 * startMain or openPlayer, and then poll with waitFor while the main looper runs, because list and
 * player answers arrive from background work.
 */
package com.pridavan.chamunda.ringtone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ringserver.RingServer;

/** Shared set-up: the server stand-in on a catalogue of 25 ringtones, and the device's parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Enough for one full page of 20 and a short second page of 5.
	 */
	static final int RINGTONES = 25;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	RingServer server;
	File catalogue;

	@Before
	public void startServer() throws IOException {
		catalogue = tmp.newFolder();
		try (PrintWriter lines = new PrintWriter(new File(catalogue, "catalogue.txt"))) {
			for (int id = 1; id <= RINGTONES; id++) {
				lines.println("Tone " + id + ".mp3|Tone " + id + "|Album " + id + "|Artist " + id);
				try (FileOutputStream out = new FileOutputStream(new File(catalogue, "Tone " + id + ".mp3"))) {
					// Tone N is 2048 + N*100 bytes, so Tone 4 has 2448 bytes, about 2.4 KB, and
					// every file differs in length.
					out.write(new byte[2048 + id * 100]);
				}
			}
		}
		server = new RingServer(catalogue);
		// Port 0 lets the server take a free port, so parallel runs don't clash, and the returned
		// base is what the app appends queries to.
		Constants.Path = server.start(0);
		// What a device's media engine and storage would have.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// The download tests write into this folder, so it has to exist before any activity
		// starts.
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main thread until the condition holds, for at most about five seconds. */
	static void waitFor(BooleanSupplier condition) {
		// 500 steps of about 10 ms give the five seconds; the final assert fails the test if the
		// condition still doesn't hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			settle(1);
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the main thread for about ten milliseconds a step, so that background work can answer. */
	static void settle(int steps) {
		for (int i = 0; i < steps; i++) {
			// idle runs everything posted to the paused main looper, such as results of background
			// tasks. The sleep gives real threads, like the HTTP server's, time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Fragment page(MainActivity main, int position) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// finds a page only after the pager has added it.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Scrolls towards a position, as far as the list goes, until the list has laid out its row. */
	static View row(ListView list, int position) {
		waitFor(() -> {
			// Clamping to the last row means a position past the current end still scrolls to the
			// bottom, which can load more rows, until the wanted row exists.
			list.setSelection(Math.min(position, list.getCount() - 1));
			return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
		});
		// getChildAt counts only the visible children, hence the offset from the first visible
		// position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Opens the player as a user does: a click on a row of the first page. */
	static ActivityController<PlayerActivity> openPlayer(int position) {
		MainActivity main = startMain();
		ListView list = ((RingListFragment) page(main, 0)).lst;
		ListView top = ((Top20Fragment) page(main, 1)).lst;
		// Each new list adapter resets MainActivity.Ringtone_list: let both pages load before the click.
		waitFor(() -> list.getCount() >= 20 && top.getAdapter() != null);
		row(list, position).performClick();
		// Under Robolectric the click only records the intent; the caller builds the
		// PlayerActivity from it and chooses when to create it or set it up.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PlayerActivity.class, intent);
	}
}

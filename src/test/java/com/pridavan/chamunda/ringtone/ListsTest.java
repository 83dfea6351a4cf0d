package com.pridavan.chamunda.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

public class ListsTest extends AppTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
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
		waitFor(() -> list.lst.getCount() == 20);
		assertEquals("Tone 1", text(row(list.lst, 0), R.id.txt_name));
	}

	@Test
	public void listLoadsPageByPageUntilAShortPage() {
		RingListFragment list = (RingListFragment) page(startMain(), 0);
		assertEquals("Please Wait...", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.ralledor.lib.R.id.Txt_Loading)).getText());
		waitFor(() -> list.lst.getCount() == 20);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(list.interstitialAd);
		assertEquals("2 Kb", text(row(list.lst, 3), R.id.txt_date));
		assertEquals(R.drawable.g3, shadowOf(row(list.lst, 7).findViewById(R.id.img).getBackground()).getCreatedFromResId());

		row(list.lst, 19);
		waitFor(() -> list.lst.getCount() == RINGTONES);
		assertEquals("Tone 25", text(row(list.lst, 24), R.id.txt_name));
		assertEquals(2, list.Page);
		row(list.lst, 0);
		row(list.lst, 24);
		waitFor(() -> true);
		assertEquals(2, list.Page);
		assertEquals(RINGTONES, list.lst.getCount());
	}
}

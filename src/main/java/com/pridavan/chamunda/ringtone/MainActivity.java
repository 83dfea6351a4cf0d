/*
 * Builds the app's screen as a pager whose adapter creates one fragment per title, chosen by
 * position. It also holds a static list that the pages and PlayerActivity share.
 */
package com.pridavan.chamunda.ringtone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * The app's start: three pages, the paged ringtone list, the Top 20 and the downloaded ringtones.
 */
public class MainActivity extends FragmentActivity {
	/** The list that PlayerActivity's "Pos" indexes into; set by the list that was clicked. */
	public static ArrayList<Ringtone_Model> Ringtone_list = new ArrayList<Ringtone_Model>();

	static final String[] TITLES = { "Ringtones", "Top 20", "Downloaded" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions 0 and 1 map to the first two titles and every other position gives
				// DownloadedFragment, so the order of TITLES must match these branches.
				if (position == 0)
					return new RingListFragment();
				if (position == 1)
					return new Top20Fragment();
				return new DownloadedFragment();
			}

			@Override
			public int getCount() {
				// The page count comes from TITLES alone, so adding a title without a branch in
				// getItem yields another DownloadedFragment.
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
	}
}

package com.raldera.appaddict;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The three history pages: yesterday, two days back and three days back.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return new Fragment1();
		case 1:
			return new Fragment2();
		default:
			return new Fragment3();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}

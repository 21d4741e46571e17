/*
 * Creates a new fragment for each requested position, and the tab count comes from the caller
 * rather than from the fragments.
 */
package com.syvevel.vasantham;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the Offers screen: restaurant offers first, then coupon offers, one per tab.
 */
public class CusPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public CusPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is special: with a count of 3, positions 1 and 2 would both be coupon
        // offers.
        switch (position) {
            case 0:
                return new Restaurantoffers();
            default:
                return new Couponoffers();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

/*
 * Inflates the restaurant offers layout as this tab's view. It loads no data and keeps no state,
 * so everything shown comes from the layout.
 */
package com.syvevel.vasantham;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Tab of the Offers screen that shows the restaurant offers.
 */
public class Restaurantoffers extends Fragment {

    public Restaurantoffers() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_restaurantoffers, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Builds one banner page. newInstance stores an image address in the fragment's arguments, and
 * onCreateView uses Glide to load that address into the banner image. When the address is empty,
 * the bundled banner picture is shown instead.
 */
package com.syvevel.vasantham;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class MyFragment extends Fragment {
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static final Fragment newInstance(String message) {
        MyFragment f = new MyFragment();
        // Stored as arguments so the value is still there when the system recreates the fragment
        // through its no-argument constructor.
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.baner_layout, container, false);
        ImageView mImageView = (ImageView) view.findViewById(R.id.imagelay);
        // A non-empty string is loaded as a remote image, with a bundled placeholder shown until
        // it arrives.
        if (!getArguments().getString(EXTRA_MESSAGE).isEmpty()) {
            Glide.with(getActivity()).load(getArguments().getString(EXTRA_MESSAGE)).placeholder(R.mipmap.placevasantham).into(mImageView);
        } else {
            Glide.with(getActivity()).load(R.mipmap.baneerimagevasantham).placeholder(R.mipmap.baneerimagevasantham).into(mImageView);
        }
        return view;
    }
}

/*
 * Shows one banner image in a fragment, loaded from a URL in its arguments or falling back to the
 * bundled logo.
 */
package com.syvevel.vasantham;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

public class Myfragmentvasantham extends Fragment {


        public static final String EXTRA_MESSAGE ="EXTRA_MESSAGE";


        public Myfragmentvasantham() { }

        /**
         * Builds and returns a MyFragment, not a Myfragmentvasantham, with the message stored
         * under EXTRA_MESSAGE.
         */
        public static final Fragment newInstance(String message)
        {
            MyFragment f = new MyFragment();
            // Sized for the single entry it holds.
            Bundle bundle = new Bundle(1);
            bundle.putString(EXTRA_MESSAGE, message);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.banner_vasantham, container, false);
            ImageView mImageView = (ImageView) rootView.findViewById(R.id.imagelay);


            // Needs arguments holding a non-null EXTRA_MESSAGE string, or this throws
            // NullPointerException; an empty string shows the logo. Both paths resize to 100 by
            // 100 and skip Picasso's fade-in.
            if(!getArguments().getString(EXTRA_MESSAGE).isEmpty())
                Picasso.with(getActivity()).load(getArguments().getString(EXTRA_MESSAGE)).placeholder(R.mipmap.vasanthlogo). resize(100,100).noFade().into(mImageView);
            else
                Picasso.with(getActivity()).load(R.mipmap.vasanthlogo).placeholder(R.mipmap.vasanthlogo). resize(100,100).noFade().into(mImageView);


            return rootView;
        }

    }

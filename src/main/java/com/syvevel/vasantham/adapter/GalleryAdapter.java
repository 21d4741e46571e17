/*
 * Gives a list widget one image row per URL string. getView reuses a recycled row when it gets one
 * and otherwise inflates the layout given to the constructor, then Picasso loads the URL at that
 * position into the row's galimg view.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.syvevel.vasantham.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Gallery adapter for a product's images: each item is an image URL, loaded with a placeholder.
 */
public class GalleryAdapter extends ArrayAdapter<String> {

    /**
     * Kept so getView can inflate rows and read URLs by position without going back to the
     * context.
     */
    LayoutInflater inflater;
    int resource;
    Context context;
    List<String> items;

    public GalleryAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row keeps its views and just gets
        // a new image.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.galimg);
        // The placeholder shows at once, so a reused row doesn't keep the previous picture while
        // the URL loads; noFade shows the loaded image without a fade-in.
        Picasso.with(context).load(items.get(position)).placeholder(R.mipmap.placeholder).noFade().into(img);
        return convertView;
    }
}

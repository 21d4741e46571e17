/*
 * Fills a list with sub-categories, each row showing the sub-category name and its image, loaded
 * through Picasso with a placeholder while it downloads.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.SubCatBo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategAdapter extends ArrayAdapter<SubCatBo> {

    private int resource;
    private LayoutInflater mInflater;
    /**
     * A single field replaced on every getView call, so it only ever refers to the row bound most
     * recently.
     */
    private ViewHolder holder;
    private Context context;
    private ArrayList<SubCatBo> items;

    public SubCategAdapter(Context context, int resource, ArrayList<SubCatBo> items) {
        super(context, resource, items);

        mInflater = LayoutInflater.from(context);
        this.resource = resource;
        this.context=context;
        this.items=items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder();
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; with a null root the
            // attachToRoot flag has no effect, and the inflated row itself is returned.
            convertView = mInflater.inflate(resource, null,true);
            convertView.setTag(holder);
        }

        // Views are looked up on every call, so a recycled row is fully rebound with this
        // position's name and image.
        holder.name = (TextView) convertView.findViewById(R.id.catname);
        holder.img = (ImageView) convertView.findViewById(R.id.thumb);



        holder.name.setText(items.get(position).getSubcatname());

        Picasso.with(context).load(items.get(position).getSubcatimg()).noFade().placeholder(R.mipmap.placeholder).noFade().into(holder.img);


        return convertView;
    }

    static class ViewHolder {
        TextView name, id;
        ImageView img;

    }
}

/*
 * Fills a grid of Categories using the layout id given at construction. Recycled cells are reused
 * through a ViewHolder stored as the view tag. Images load asynchronously with Glide, and the app
 * logo shows until each image arrives.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.Categories;

import java.util.List;

/**
 * Fireworkscateg's grid of categories, new arrivals or gift boxes: each cell shows the image
 * (getImage) and the name (getName).
 */
public class Firecateg_adapter extends ArrayAdapter<Categories> {

    LayoutInflater inflater;
    List<Categories> items;
    /**
     * Layout for each cell. It must contain views with the ids catname and catimg.
     */
    int resource;
    Context context;

    public Firecateg_adapter(@NonNull Context context, int resource, @NonNull List<Categories> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        items = objects;
        this.resource = resource;
        this.context = context;
    }

    class ViewHolder {
        TextView name;
        ImageView cimg;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated cell. Recycled cells reuse the holder from their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.catname);
            holder.cimg = convertView.findViewById(R.id.catimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(items.get(position).getName());
        // Loading into the holder's ImageView replaces any earlier Glide load on a recycled cell,
        // so a fast scroll does not show another row's image.
        Glide.with(context).load(items.get(position).getImage()).placeholder(R.mipmap.vasanthlogo).into(holder.cimg);
        return convertView;
    }
}

/*
 * Shows one row per CategoryBo: its name, a first-letter badge coloured by position, its image
 * through Picasso, and a horizontal strip of its products through CategoryAdapter. When the
 * category has no product list, a "no products" layout is shown instead. Tapping the image or the
 * name both save the department id under the "deptid" preference before launching a screen. The
 * image opens VendorListvalues and the name opens CategoryProductsActivity.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.CategoryProductsActivity;
import com.syvevel.vasantham.VendorListvalues;
import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategAdapter extends ArrayAdapter<CategoryBo> {

    LayoutInflater inflater;
    ArrayList<CategoryBo> items;
    int resource;
    Context context;
    Utils utils;

    public CategAdapter(@NonNull Context context, int resource, @NonNull ArrayList<CategoryBo> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        items = objects;
        this.resource = resource;
        this.context = context;
        utils = new Utils(context);

    }

    class ViewHolder {
        TextView name, desc;
        RecyclerView prolistvw;
        LinearLayout nopro;
        ImageView cimg;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            convertView.setTag(holder);
        }

        holder.name = convertView.findViewById(R.id.catname);
        holder.desc = convertView.findViewById(R.id.cattext);
        holder.cimg = convertView.findViewById(R.id.catimg);
        holder.prolistvw = convertView.findViewById(R.id.hprolist);
        holder.nopro = convertView.findViewById(R.id.nopro);

        // A new horizontal layout manager is set on every bind, so a recycled row never keeps the
        // previous row's manager.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.prolistvw.setLayoutManager(llm);
        holder.name.setText(items.get(position).getCatname());
        Log.i("utilssssscat", items.get(position).getCatname() + "");
        // The badge is the name's first character, upper-cased. An empty name throws
        // StringIndexOutOfBoundsException, and a null name throws a NullPointerException.
        holder.desc.setText(items.get(position).getCatname().toUpperCase().charAt(0) + "");
        // Badge colours cycle through four values every four positions (0, 4 and 8 share one; 3, 7
        // and 11 share another). From position 12 on, no colour is set here, so the view keeps
        // whatever background it already has.
        if (position == 0 || position == 4 || position == 8) {

            holder.desc.setBackgroundColor(Color.parseColor("#00abd7"));
        } else if (position == 1 || position == 5 || position == 9) {

            holder.desc.setBackgroundColor(Color.parseColor("#F53A73"));
        } else if (position == 2 || position == 6 || position == 10) {

            holder.desc.setBackgroundColor(Color.parseColor("#813AF5"));
        } else if (position == 3 || position == 7 || position == 11) {

            holder.desc.setBackgroundColor(Color.parseColor("#0FB34B"));
        }

        // The placeholder shows while the image loads. noFade makes the image replace it without
        // an animation.
        Picasso.with(context).load(items.get(position).getCatimg()).placeholder(R.mipmap.roket).noFade().into(holder.cimg);

        // Only a null prolist shows the empty layout. An empty, non-null list still shows the
        // strip, with no items in it.
        if (items.get(position).prolist != null) {
            holder.prolistvw.setVisibility(View.VISIBLE);
            holder.nopro.setVisibility(View.GONE);
            // A new product adapter is built on each bind, from this category's own list.
            CategoryAdapter prolistadapt = new CategoryAdapter(context, items.get(position).prolist);
            holder.prolistvw.setAdapter(prolistadapt);

        } else {
            holder.nopro.setVisibility(View.VISIBLE);
            holder.prolistvw.setVisibility(View.GONE);
        }
        holder.cimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VendorListvalues.class);

                utils.savePreferences("deptid", items.get(position).getDept_id());

                // The same department id is sent under both cat_id and typeid.
                i.putExtra("cat_id", items.get(position).getDept_id());
                i.putExtra("typeid", items.get(position).getDept_id());
                i.putExtra("catname", items.get(position).getCatname());
                i.putExtra("catimg", items.get(position).getCatimg());

                context.startActivity(i);
            }
        });

        // The category's name opens its whole product grid, headed like this row.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same department preference is saved here, but the catid extra carries
                // getCatid, not the department id.
                utils.savePreferences("deptid", items.get(position).getDept_id());
                Intent i = new Intent(context, CategoryProductsActivity.class);
                i.putExtra("catid", items.get(position).getCatid());
                i.putExtra("catname", items.get(position).getCatname());
                i.putExtra("catimg", items.get(position).getCatimg());
                context.startActivity(i);
            }
        });

        return convertView;
    }
}

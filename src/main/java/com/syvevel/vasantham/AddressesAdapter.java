/*
 * Binds a list of Addressbo items to rows, showing each item's getSave_us value as the title and
 * its getLocation value as the address. The list given to the constructor is kept as items and
 * read by position in getView. Rows are inflated from the constructor's layout id, and convertView
 * is reused when the list view supplies one.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.bo.Addressbo;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

public class AddressesAdapter extends ArrayAdapter<Addressbo> {

    Context context;
    int resource;
    LayoutInflater inflater;
    ArrayList<Addressbo> items;
    Utils utils;

    public AddressesAdapter(Context ctx, int layoutResourceId, ArrayList<Addressbo> objects) {
        super(ctx, layoutResourceId, objects);
        inflater = LayoutInflater.from(ctx);
        this.items = objects;
        this.resource = layoutResourceId;
        this.context = ctx;
        utils=new Utils(context);


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and its views are looked up again, whether the row is
        // fresh or recycled.
        final ViewHolder holder = new ViewHolder();
        View view = null;



            if (convertView == null) {
                view = inflater.inflate(resource, null);
                view.setTag(holder);
            } else {
                view = convertView;
            }
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.address = (TextView) view.findViewById(R.id.address);

        holder.linearbody = (LinearLayout) view.findViewById(R.id.linearbody);
        holder.title.setText(items.get(position).getSave_us());
        holder.address.setText(items.get(position).getLocation());
        // The row click only logs the title and address text the row currently shows.
        holder.linearbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.e("AdapterTitle",holder.title.getText().toString().trim());
                Log.e("AdapterAddress",holder.address.getText().toString().trim());
            }
        });
        return view;
    }
    class ViewHolder {

        LinearLayout linearbody;
        TextView title,address;

    }



}

/*
 * Adapts a list of Pojo items for a spinner-style widget, showing each item's getUnit_mes() text
 * in a row inflated from the layout resource given to the constructor. getCount reports the list
 * size, and getView binds one row per position, reusing a recycled row when the widget passes one
 * in.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.bo.Pojo;

import java.util.ArrayList;

public class TypeSpinnerAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    int resource;
    Context context;
    ArrayList<Pojo> items;



    public TypeSpinnerAdapter(Context context, int resource, ArrayList<Pojo> items) {

        mInflater = LayoutInflater.from(context);
        this.resource = resource;
        this.context = context;
        this.items = items;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            // The resource's root must be a LinearLayout containing a TextView with id
            // spinner_text, or the cast and lookup below fail.
            layout = (LinearLayout) mInflater.inflate(resource, null, true);
            convertView = layout;

            convertView.setTag(holder);
        } else {
            layout = (LinearLayout) convertView;
        }

        holder.text = (TextView) convertView.findViewById(R.id.spinner_text);
        holder.text.setText(items.get(position).getUnit_mes());
        return layout;
    }





    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private static class ViewHolder {
        public TextView accountno;
        public TextView text;
        public TextView accountid;
    }
}

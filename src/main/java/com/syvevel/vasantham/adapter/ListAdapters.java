/*
 * Shows Specification text in list rows, setting the specific text view from getPecification. The
 * base ArrayAdapter is built without the list, so getCount and getItemId are overridden to read
 * from items instead.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.Specification;

import java.util.ArrayList;

public class ListAdapters  extends ArrayAdapter<Specification>{
    ArrayList<Specification> items;
    LayoutInflater layoutInflater;
    int resource;
    Context context;
    public ListAdapters(Context contexts, int resources, ArrayList<Specification> objects) {
        // ArrayAdapter's own storage stays empty, so its getItem and add or remove methods do not
        // see these rows; only getCount and getView read items.
        super(contexts, resources);
        layoutInflater = LayoutInflater.from(contexts);
        this.resource = resources;
        this.context=contexts;
        this.items=objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, null, true);
            convertView.setTag(holder);
            LinearLayout layout = (LinearLayout)convertView;
        }
        // The text view is looked up on every call, so a recycled row shows its current entry.
        holder.name=(TextView) convertView.findViewById(R.id.specific);
        holder.name.setText(items.get(position).getPecification());
        return convertView;
    }


    private static class ViewHolder {

        public TextView name;
    }

}

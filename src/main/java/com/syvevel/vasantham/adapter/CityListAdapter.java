/*
 * Fills a list with one row per Pojo, showing the city name. The given row layout is inflated only
 * when the list passes no recycled view; otherwise the recycled view is rebound.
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

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.Pojo;

import java.util.ArrayList;

public class CityListAdapter extends ArrayAdapter {

    Context cont;
    LayoutInflater inflate;
    int res;
    ArrayList<Pojo> items;

    public CityListAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Pojo> objects) {
        super(context, resource, objects);
        this.inflate = LayoutInflater.from(context);
        this.cont = context;
        this.res = resource;
        this.items = objects;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new holder is made on every call and the text view is looked up again each time, so
        // recycled rows are rebound by lookup rather than through the stored tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflate.inflate(res, null);
            convertView.setTag(holder);
        }
        holder.city_name = convertView.findViewById(R.id.city_name);
        // Only the city name is shown. The holder's other fields are never set by this method.
        holder.city_name.setText(items.get(position).getCity_name());

        return convertView;
    }

    public class ViewHolder {
        TextView city_id, city_name;
        ImageView emp_img;
        TextView emp_mobile;
    }
}

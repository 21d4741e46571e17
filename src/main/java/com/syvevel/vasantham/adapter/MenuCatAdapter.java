/*
 * Shows CategoryBo names in the offers text view of rows inflated from the given layout; the
 * holder's img field is never set.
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
import com.syvevel.vasantham.bo.CategoryBo;

import java.util.ArrayList;

public class MenuCatAdapter extends ArrayAdapter<CategoryBo> {
	LayoutInflater inflater;
	ArrayList<CategoryBo> items;
	int resource;
	Context context;
	public MenuCatAdapter(Context context, int resource, ArrayList<CategoryBo> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.resource = resource;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			convertView.setTag(holder);
		}

		// The view is looked up on each call, so a recycled row shows the name for its current
		// position.
		holder.all = (TextView)convertView.findViewById(R.id.offers);
        holder.all.setText(items.get(position).getCatname());
        return convertView;
	}
	class ViewHolder{
		TextView all;
		ImageView img;
	}
}

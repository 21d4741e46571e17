/*
 * Fills rows from the given layout with ProductBo images, loading each product's getProimg into
 * proimg through Picasso with a placeholder and no fade. The viewall text view is looked up but is
 * given no text.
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
import com.syvevel.vasantham.bo.ProductBo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeProductsAdapter extends ArrayAdapter<ProductBo> {
	LayoutInflater inflater;
	ArrayList<ProductBo> items;
	int resource;
	Context context;
	public HomeProductsAdapter(Context context, int resource, ArrayList<ProductBo> objects) {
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

		holder.all = (TextView)convertView.findViewById(R.id.viewall);
        holder.img = (ImageView)convertView.findViewById(R.id.proimg);

		// Picasso cancels any earlier pending load into the same ImageView, so a recycled row ends
		// up with the image for its current position.
		Picasso.with(context)
				.load(items.get(position).getProimg())
				.placeholder(R.mipmap.placeholder)
				.noFade()
				.into(holder.img);

		return convertView;
	}
	class ViewHolder{
		TextView all;
		ImageView img;

	}
}

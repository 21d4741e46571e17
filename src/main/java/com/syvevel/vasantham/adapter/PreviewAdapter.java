/*
 * Lists products for a preview. Each row shows the name, a fixed "Model" label, the count times
 * the unit price, the line total, and the product image loaded through Picasso with the logo as a
 * placeholder. Rows are inflated only when no recycled view is passed in, and every field is
 * refilled from the product at that position.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PreviewAdapter extends ArrayAdapter<ProductBo> {

	ArrayList<ProductBo> items;
	int resource; 
	Context context;
	LayoutInflater inflater;
	DBController dbCon;
	public PreviewAdapter(Context context, int resource, ArrayList<ProductBo> items) {
		super(context, resource,items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.resource = resource;
		this.context = context;
	    dbCon = new DBController(context);
	}
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
			final ViewHolder holder = new ViewHolder();
			if (convertView == null)
			{
				convertView = inflater.inflate(resource, null);
				convertView.setTag(holder);

			}

	    holder.name = (TextView)convertView.findViewById(R.id.name);
		holder.model = (TextView)convertView.findViewById(R.id.model);
		holder.qty = (TextView)convertView.findViewById(R.id.qty);
		holder.amt = (TextView)convertView.findViewById(R.id.price);
		holder.img = (ImageView) convertView.findViewById(R.id.cimg);

			Log.i("product img", "" + items.get(position).getProimg());

			// If building the request throws, as Picasso does for an empty path, the logo itself
			// is loaded instead.
			try {
				Picasso.with(context).load(items.get(position).getProimg()).placeholder(R.mipmap.vasanthlogo).noFade().into(holder.img);
			} catch (Exception e) {
				Picasso.with(context).load(R.mipmap.vasanthlogo).placeholder(R.mipmap.vasanthlogo).noFade().into(holder.img);
			}

		holder.name.setText(items.get(position).getProname());
		holder.model.setText("Model");
		// A count of 3 and a price of 45.50 show as "3 X 45.50".
		holder.qty.setText("" + items.get(position).getProcount() + " X " + items.get(position).getProamt() + "");
		// The price is a string parsed here, so a non-numeric price throws out of getView. With
		// the example above, the row shows ₹136.50.
		holder.amt.setText(String.format("\u20b9%.2f", (items.get(position).getProcount()*Double.parseDouble(items.get(position).getProamt()))));



			return convertView;
	}

	

	class ViewHolder
	{
		TextView name,model,qty,amt;
		ImageView img;
	}
}

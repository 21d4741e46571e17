/*
 * Shows one card per vendor with its shop picture, name and rating, and makes the card lead to
 * that vendor's subcategory screen. A tap on a vendor whose open flag is "1" starts NewSubCategory
 * with the vendor id and type id as extras. A flag of "0" reveals the closed label on that card
 * instead. The constructor also prepares a non-cancellable loading dialog with no title and a
 * transparent background over the load layout.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syvevel.vasantham.NewSubCategory;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.CustomTextview;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProdAdapter extends ArrayAdapter<ProductBo> {
	
	ArrayList<ProductBo> items;
	int resource; 
	Context context;
	LayoutInflater inflater;
	 
	DBController dbCon;
	Utils utils;
	 
	Dialog progbar;
	int lwish,lval;
	public ProdAdapter(Context context, int resource, ArrayList<ProductBo> items) {
		super(context, resource,items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.resource = resource;
		this.context = context;
		utils = new Utils(context);
	    dbCon = new DBController(context);
	    progbar = new  Dialog(context);
		progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progbar.getWindow().setBackgroundDrawable(
		new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progbar.setContentView(R.layout.load);
		progbar.setCancelable(false);
	} 
	
	public View getView(final int position, View convertView, ViewGroup parent)
	{
  		final ViewHolder holder = new ViewHolder();
			if (convertView == null)
			{
				convertView = inflater.inflate(resource, null);
				convertView.setTag(holder);

			}

		holder.layout_item = (CardView) convertView.findViewById(R.id.cardview);
		holder.proimg = (ImageView) convertView.findViewById(R.id.proimg);
		holder.pname = (TextView) convertView.findViewById(R.id.pname);
		holder.closed = (TextView) convertView.findViewById(R.id.closed);
		// A reused row starts with the closed label hidden; only a tap on a closed vendor shows it.
		holder.closed.setVisibility(View.GONE);
		holder.viewall = (CustomTextview) convertView.findViewById(R.id.viewall);
		holder.rate = (TextView) convertView.findViewById(R.id.rate);

		// Picasso shows the placeholder while the shop picture loads and skips the fade once it
		// arrives.
		Picasso.with(context).load(items.get(position).getShoppictures1()).placeholder(R.mipmap.placeholder).noFade().into(holder.proimg);
		holder.pname.setText(items.get(position).getVendorname());
		holder.rate.setText(items.get(position).getrating());

		// The listener captures this call's position and holder, so a recycled row gets a new
		// listener bound to its current vendor each time it is drawn.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null open flag throws inside the try, and the exception is only printed. Any
				// value other than "1" or "0" does nothing.
				try {
					if ((items.get(position).getOpen()).equals("1")) {
						Intent in = new Intent(context, NewSubCategory.class);
						in.putExtra("vendorid", items.get(position).getVendorid());
						in.putExtra("typeid", items.get(position).getTypeid());
						context.startActivity(in);
					} else if ((items.get(position).getOpen()).equals("0")) {
						// The label stays visible until the row is drawn again, when the reset
						// above hides it.
						holder.closed.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

			return convertView;
	}

	

	class ViewHolder
	{
		TextView pname,closed,rate;
		CardView layout_item;
		ImageView proimg;
		CustomTextview viewall;
	}

}

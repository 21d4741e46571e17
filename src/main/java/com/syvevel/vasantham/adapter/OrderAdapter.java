/*
 * Renders each order as a list row, inflating the row layout only when no recycled view is passed
 * in and then filling it from the order at that position. The amount is shown with two decimals,
 * and the stored date is reparsed into a day-first, twelve-hour form. The status picks which one
 * of three status images is visible, or it hides that layout and shows the cancel label.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.OrderBo;
import com.syvevel.vasantham.common.DBController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends ArrayAdapter<OrderBo> {

	ArrayList<OrderBo> items;
	int resource; 
	Context context;
	LayoutInflater inflater;
	DBController dbCon;
	/**
	 * The same list goes to the superclass and is kept in items, and getView reads orders from it
	 * by position.
	 */
	public OrderAdapter(Context context, int resource, ArrayList<OrderBo> items) {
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
			// Views are looked up again after this branch on every call, so the holder points at
			// this row's views whether the row is fresh or recycled.
			if (convertView == null)
			{
				convertView = inflater.inflate(resource, null);
				convertView.setTag(holder);

			}

		holder.qty=(TextView)convertView.findViewById(R.id.orqty);
		holder.id = (TextView)convertView.findViewById(R.id.orid);
		holder.date = (TextView)convertView.findViewById(R.id.ordate);
		holder.amt = (TextView)convertView.findViewById(R.id.oramt);
		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
		holder.orcancel = (TextView)convertView.findViewById(R.id.orstatus);
		holder.lay1 = (LinearLayout) convertView.findViewById(R.id.orlay);

		holder.id.setText("#"+items.get(position).getOrid());
		// For example, an amount of 1250.5 shows as Rs.1250.50.
		holder.amt.setText(String.format("Rs.%.2f", items.get(position).getOramt()));
		// The stored text must match yyyy-MM-dd HH:mm, and a time of 14:30 comes out as 02:30 with
		// the AM/PM marker. If parsing fails, the stack trace is printed and the date view keeps
		// whatever text it had.
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dt = format.parse(items.get(position).getOrdate());
			SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
			String lastdate=fmt.format(dt);
			holder.date.setText(""+lastdate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Matching ignores case. Each of the first three statuses shows only its own image, and
		// Cancelled shows the cancel label instead of the layout. Any other status leaves
		// visibility as the view last had it.
		if (items.get(position).getOrstatus().equalsIgnoreCase("Pending")) {
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.lay1.setVisibility(View.VISIBLE);
			holder.orcancel.setVisibility(View.GONE);
		}  else if (items.get(position).getOrstatus().equalsIgnoreCase("Processing")) {
			holder.img2.setVisibility(View.VISIBLE);
			holder.img1.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.lay1.setVisibility(View.VISIBLE);
			holder.orcancel.setVisibility(View.GONE);
		} else if (items.get(position).getOrstatus().equalsIgnoreCase("Delivered")) {
			holder.img3.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.GONE);
			holder.img1.setVisibility(View.GONE);
			holder.lay1.setVisibility(View.VISIBLE);
			holder.orcancel.setVisibility(View.GONE);
		}else if (items.get(position).getOrstatus().equalsIgnoreCase("Cancelled")) {
			holder.lay1.setVisibility(View.GONE);
			holder.orcancel.setVisibility(View.VISIBLE);
		}



			return convertView;
	}

	

	class ViewHolder
	{
		TextView id,date,qty,amt;
		TextView orcancel;
		ImageView img1,img2,img3;
		LinearLayout lay1;
	}
}

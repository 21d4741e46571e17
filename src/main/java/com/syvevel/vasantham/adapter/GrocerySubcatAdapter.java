/*
 * Fills list rows with ProductBo entries, setting only the subcat text to each item's getPcatname.
 * Rows are inflated from the layout id passed to the constructor. The constructor also builds
 * Utils, a DBController and a title-less loading dialog, none of which getView touches.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

public class GrocerySubcatAdapter extends ArrayAdapter<ProductBo> {
    LayoutInflater inflater;
	ArrayList<ProductBo> items;
	int resource,lval,lwish;
	Context context;
	Utils utils;
DBController dbCon;
    Dialog progbar;
	public GrocerySubcatAdapter(Context context, int resource, ArrayList<ProductBo> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.resource = resource;
		this.context = context;
		utils = new Utils(this.context);
        dbCon = new DBController(context);


        // The dialog uses the load layout on a transparent window, and setCancelable(false) stops
        // back presses from dismissing it.
        progbar = new Dialog(context);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progbar.setContentView(R.layout.load);
        progbar.setCancelable(false);

	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			convertView.setTag(holder);
		}


		// The text view is looked up on every call, so a recycled row gets the text for its new
		// position.
		holder.pname = (TextView)convertView.findViewById(R.id.subcat);
		holder.pname.setText(items.get(position).getPcatname());


		return convertView;
	}

	class ViewHolder{
		TextView pname,count,plus,minus,offer,price;
		ImageView img,wish,like;
		LinearLayout layout_item;
	}


}

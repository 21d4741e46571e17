/*
 * Shows ProductBo categories as rows, with the image loaded by Picasso from getCat_img and the
 * name cut down to the text before the first "(". The constructor also builds Utils, a
 * DBController and a non-cancelable loading dialog with the load layout, none of which getView
 * touches.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewSubCatAdapter extends ArrayAdapter<ProductBo> {
    LayoutInflater inflater;
	ArrayList<ProductBo> items;
	int resource,lval,lwish;
	Context context;
	Utils utils;
DBController dbCon;
    Dialog progbar;
	public NewSubCatAdapter(Context context, int resource, ArrayList<ProductBo> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.resource = resource;
		this.context = context;
		utils = new Utils(this.context);
        dbCon = new DBController(context);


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

        holder.cat_name = (TextView)convertView.findViewById(R.id.cat_name);
        holder.cat_img = (ImageView) convertView.findViewById(R.id.cat_img);
        // Logs the product image path; the row itself shows the category image from getCat_img.
        Log.i("product img",""+items.get(position).getProimg());
        Picasso.with(context)
                .load(items.get(position).getCat_img())
                .placeholder(R.mipmap.ic_launcher)
                .noFade()
                .into(holder.cat_img);

        // A null name would throw at the contains check below.
        String cat_name = items.get(position).getCat_name();

        // Show only the part before the first "("
        if(cat_name.contains("(")) {
            String regex = "\\(";
            // The limit -1 keeps the empty part after a final "(", so "Sparklers(" gives
            // "Sparklers" and "".
            String[] parts = cat_name.split(regex, -1);

            // Because the name contains "(", parts has at least two entries, so parts[1] always
            // exists. For example, "Flower Pots (10 pcs)" gives part1 "Flower Pots " with its
            // trailing space and part2 "10 pcs"; only part1 is shown, and part2 is only logged.
            String part1 = parts[0];
            String part2 = parts[1].replace(")","");
            Log.i("SplitString", part1+"  "+ part2);
            holder.cat_name.setText(part1);

        }else{
            // Names without "(" are shown unchanged.
            holder.cat_name.setText(cat_name);

        }

        return convertView;
	}

	class ViewHolder{
        TextView cat_name;
        ImageView cat_img;
	}


}

/*
 * A list adapter that shows each search result's product name and price. The list is kept in a
 * field and not given to the base ArrayAdapter, so getCount is overridden to return the field's
 * size.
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
import com.syvevel.vasantham.bo.ProductBo;

import java.util.ArrayList;

public class SearchProductsAdapter extends ArrayAdapter<ProductBo> {

LayoutInflater layoutInflater;
int resource;
Context context;
ArrayList<ProductBo> items;

	public SearchProductsAdapter(Context context, int resource,
			ArrayList<ProductBo> items ){
		// Called without the items, so the base adapter's own list is empty and this class serves
		// every row from its own field.
		super(context, resource);
		this.layoutInflater=LayoutInflater.from(context);
		this.resource=resource;
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}


	@Override
    public View getView(int position, View cv, ViewGroup parent){
		
         ViewHolder holder = new ViewHolder(); 
         if(cv==null){
        	 cv = layoutInflater.inflate(resource, null, true);
             cv.setTag(holder);
             LinearLayout ll = (LinearLayout) cv;
         }
         
         holder.name = (TextView) cv.findViewById(R.id.proname);
         holder.price = (TextView) cv.findViewById(R.id.proprice);
         // Concatenating with "" turns a null name into the text "null" instead of passing null to
         // setText.
         holder.name.setText(""+items.get(position).getProname());
         // proprice "45" is shown as "Rs.45.00". A price string that is not a number makes
         // parseDouble throw while the row is being built.
         holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getProprice())));
         
       return cv;

    }

	

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }
    private static class ViewHolder {
        public TextView 
        name,price;

    }


}

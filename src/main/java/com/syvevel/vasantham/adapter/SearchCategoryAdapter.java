/*
 * A list adapter that shows each CategoryBo's catname in a row. The list is kept in a field and
 * not given to the base ArrayAdapter, so getCount, getView and getItemId all work from that field.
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
import com.syvevel.vasantham.bo.CategoryBo;

import java.util.ArrayList;

public class SearchCategoryAdapter extends ArrayAdapter<CategoryBo> {

LayoutInflater layoutInflater;
int resource;
Context context;
ArrayList<CategoryBo> items;

	public SearchCategoryAdapter(Context context, int resource,
			ArrayList<CategoryBo> items ){
		// The base adapter starts with an empty list, so any of its methods that read the base
		// list see no items.
		super(context, resource);
		this.layoutInflater=LayoutInflater.from(context);
		this.resource=resource;
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		// Overridden because the base ArrayAdapter holds no items; without it the list would show
		// no rows.
		return items.size();
	}


	@Override
    public View getView(int position, View cv, ViewGroup parent){
		
         ViewHolder holder = new ViewHolder(); 
         if(cv==null){
        	 // With a null parent, the attachToRoot flag has no effect and the inflated root view
        	 // is returned.
        	 cv = layoutInflater.inflate(resource, null, true);
             cv.setTag(holder);
             LinearLayout ll = (LinearLayout) cv;
         }
         
         holder.name = (TextView) cv.findViewById(R.id.catname);
         holder.name.setText(items.get(position).getCatname());
         
       return cv;

    }

	

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids change when the list is reordered.
        return position;
    }
    private static class ViewHolder {
        public TextView 
        name;

    }


}

/*
 * A list adapter that shows each Pojo's search_name in its recend_search TextView. Unlike the
 * other search adapters, it gives the list to the base ArrayAdapter, so the row count comes from
 * the base class.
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
import com.syvevel.vasantham.bo.Pojo;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter
{
	LayoutInflater inflate;
	Context cont;
	int res;
	ArrayList<Pojo> items;

	public SearchListAdapter(Context context,int resource,ArrayList<Pojo> items)
	{
		super(context,resource,items);
		this.inflate=LayoutInflater.from(context);
		this.cont=context;
		this.res=resource;
		this.items=items;
	}

	@Override
	public View getView(int position,View convertview,ViewGroup parent)
	{
		// A fresh holder is made on every call, and only the view it fills is looked up from the
		// current row.
		ViewHolder holder=new ViewHolder();

		if(convertview==null)
		{
			convertview=this.inflate.inflate(this.res, null);
			convertview.setTag(holder);
		}
		holder.recend_search=(TextView)convertview.findViewById(R.id.recend_search);

		// The text is read from the list held in this adapter, which is the same list the base
		// class counts.
		holder.recend_search.setText(items.get(position).getSearch_name());

return convertview;

	}

	public class ViewHolder
	{
		TextView recend_search,emp_mobile,city_id;
		ImageView emp_img;
	}

}

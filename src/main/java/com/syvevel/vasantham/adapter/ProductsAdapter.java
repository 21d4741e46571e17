/*
 * Shows products with their image, name and price, and lets the user toggle wish and like for each
 * one on the server. A tap on the star or the like icon shows the shared loading dialog and starts
 * a WishTask or LikeTask with the saved user id and the product id. The task posts JSON on a
 * background thread. On the main thread it then dismisses the dialog and, when the first object of
 * the reply has Status Success, flips the product's flag in the list. Other replies and failures
 * end in a toast.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsAdapter extends ArrayAdapter<ProductBo> {
	
	ArrayList<ProductBo> items;
	int resource; 
	Context context;
	LayoutInflater inflater;
	 
	Utils utils;
	 
	/**
	 * One dialog serves every row and task, so overlapping taps show it once and the first task to
	 * finish dismisses it.
	 */
	Dialog progbar;
	/**
	 * Set to 1 or 0 to mirror a product's wish or like state, by getView for the row drawn last
	 * and by the tasks after a successful toggle.
	 */
	int lwish,lval;
	public ProductsAdapter(Context context, int resource, ArrayList<ProductBo> items) {
		super(context, resource,items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.resource = resource;
		this.context = context;
		utils = new Utils(context);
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

		holder.name = (TextView) convertView.findViewById(R.id.proname);
		holder.prices = (TextView) convertView.findViewById(R.id.proprice);
		holder.offer = (TextView) convertView.findViewById(R.id.prooff);
		holder.img = (ImageView) convertView.findViewById(R.id.proimg);
		 holder.like = (ImageView) convertView.findViewById(R.id.like); 
		 holder.wish = (ImageView) convertView.findViewById(R.id.star); 
		 holder.rlay =(LinearLayout)convertView.findViewById(R.id.rlay); 

			Log.i("product img", ""+items.get(position).getProimg() );
		Picasso.with(context).load(items.get(position).getProimg()).placeholder(R.mipmap.placeholder).noFade().into(holder.img);
		holder.name.setText(""+items.get(position).getProname());
		// The shown price prefers protodyoff, falls back to proofamt when protodyoff is exactly
		// "0", and uses proamt when the chosen value parses to zero. For example, protodyoff "0",
		// proofamt "80" and proamt "100" give Rs.80.00 with the offer view shown. If proofamt is
		// also "0", the row shows Rs.100.00 with no offer view. Non-numeric text throws.
		double doff = Double.parseDouble("0".equals(items.get(position).getProtodyoff())?items.get(position).getProofamt() : items.get(position).getProtodyoff()) ;
	    holder.prices.setText(String.format("Rs.%.2f",(doff==0.00?Double.parseDouble(items.get(position).getProamt()):doff)));
	 	if(doff==0.00){
		   holder.offer.setVisibility(View.GONE);
		   holder.prices.setPadding(0, 0, 0, 0);
		} else {
		   holder.offer.setVisibility(View.VISIBLE);
		   holder.prices.setPadding(0, 0, 80, 0);
		}

 		// check the wish items 
	 	if(items.get(position).getWish()!=0){
	 		lwish = 1;
		 }	else{
			lwish = 0;
		}
		// check the like items
		if(items.get(position).getUserlike()!=0){
			lval=1;
		}	else{
			lval=0;
		}

		// Alternating positions mirror their side padding, so an even item followed by an odd one
		// gets 2 + 2 between them and 4 at each outer edge.
		if(position%2==0){
			holder.rlay.setPadding(4, 4, 2, 0);
		} else{
			holder.rlay.setPadding(2, 4, 4, 0);
		}

		//on wish button click
		 holder.wish.setOnClickListener(new View.OnClickListener() {  
			 @Override  
			 public void onClick(View v) {  
				 progbar.show();
				 // Arguments are utils.loadId() then the product id. doInBackground sends
				 // params[1] as "pcode" and params[0] as "user".
				 new WishTask(position,holder.wish).execute(utils.loadId(),items.get(position).getProid());
			 }  
		 });  

		 //on like button click
		 holder.like.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 progbar.show();
				 new LikeTask(position,holder.like).execute(utils.loadId(),items.get(position).getProid());
			 }
		 });

			return convertView;
	}

	

	class ViewHolder
	{
		TextView name,prices,offer;
		ImageView img;
		ImageView wish,like;
		LinearLayout rlay;
	}

	/**
	 * The result is the raw reply text, or null when building or sending the request threw.
	 */
	private class  WishTask extends AsyncTask<String,String,String> {
		int poss;
		ImageView limg;
		WishTask(int poss, ImageView wish) {
			this.poss = poss;
			this.limg = wish;
		}
		@Override
		protected void onPreExecute() {
			Log.i("WishTask","started");
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the user id, even though the tag says URL.
			Log.i("WishTask URL: ",params[0]);
			Connection conn = new Connection();

			String status = null;
			try {

			    // request params: pcode and user
				JSONObject	json = new JSONObject();
				json.put("pcode", params[1]);
				json.put("user", params[0]);
				Log.i("WishTask Input", Appconstants.WISH_API + "    "+ json.toString());

				// Any exception here leaves status null, which onPostExecute reports as a
				// connection problem.
				status = conn.sendHttpPostjson(Appconstants.WISH_API, json);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return status;

		}

		@Override
		protected void onPostExecute(String result) {
			//hide the dialog
			Log.i("WishTask resp", ""+result);
			// Dismissing first closes the dialog on every outcome, including an unreadable reply.
			progbar.dismiss();
			if (result != null) {
				try{
					// The reply must be a JSON array whose first object carries Status and, when
					// the call fails, msg. A reply in any other form falls into the catch and
					// shows the connection toast.
					JSONArray jsonarray = new JSONArray(result);	
					JSONObject	jsonObject = jsonarray.getJSONObject(0);
					
					if(jsonObject.getString("Status").equals("Success")){
						Log.i("lwish", ""+lwish);
						  // The direction comes from the list's current value: a wish of 0 becomes
						  // 1, and any nonzero value becomes 0.
						  if(items.get(poss).getWish()==0){
							  items.get(poss).setWish(1);
							  lwish = 1;
					  } else 	{
							  lwish = 0;
							   items.get(poss).setWish(0);
						}
						
					} else{
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Follows the same request and reply flow as WishTask, against the like endpoint.
	 */
	private class  LikeTask extends AsyncTask<String,String,String> {
		int poss;
		ImageView limg;
		LikeTask(int poss, ImageView like) {
			this.poss = poss;
			this.limg = like;
		}
		@Override
		protected void onPreExecute() {
			Log.i("LikeTask","started");
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("LikeTask Input: ",params[0]);
			Connection conn = new Connection();

			String status = null;
			try {

				// request params: pcode and user
				JSONObject	json = new JSONObject();
				json.put("pcode", params[1]);
				json.put("user", params[0]);
				Log.i("LikeTask Input", Appconstants.LIKE_API + "    "+ json.toString());

				status = conn.sendHttpPostjson(Appconstants.LIKE_API, json);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return status;

		}

		@Override
		protected void onPostExecute(String result) {
			//hide the dialog
			Log.i("LikeTask resp", ""+result);
			progbar.dismiss();
			if (result != null) {
				try{
					JSONArray jsonarray = new JSONArray(result);
					JSONObject	jsonObject = jsonarray.getJSONObject(0);

					if(jsonObject.getString("Status").equals("Success")){
						// The prolike string decides the direction. "0" raises userlike by one and
						// sets prolike to "1", while anything else lowers userlike and sets "0".
						// For example, userlike 5 with prolike "0" becomes 6 with prolike "1".
						if(items.get(poss).getProlike().equals("0")){
							items.get(poss).setUserlike(items.get(poss).getUserlike()+1);
							lval= 1;   items.get(poss).setProlike("1");
						} else {
							lval=0;
							items.get(poss).setUserlike(items.get(poss).getUserlike()-1);
							items.get(poss).setProlike("0");
						}

					} else{
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
			}

		}
	}

}

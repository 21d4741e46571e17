/*
 * Shows the products of one category passed in through the intent extras. The screen has a
 * parallax header with the category image and name, a product grid filled by one background
 * request, and a toolbar that turns solid once the sticky label reaches the top. GetProductTask
 * posts the category, user and department, then on the UI thread rebuilds productlist and a new
 * ProductsAdapter from the reply. The scroll listener and the item click handler both read
 * productlist, so they act on whatever the latest response produced. Tapping a product passes its
 * fields to SingleProductActivity, and onResume refreshes the cart count from the local database.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.syvevel.vasantham.adapter.ProductsAdapter;
import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.HeaderGridView;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryProductsActivity extends Activity {
	HeaderGridView listView;
	/**
	 * start is the offset sent with each request and limit its page size; total holds the count
	 * the server reports.
	 */
	int start,limit,total;
	ProductsAdapter adapter1;
	ArrayList<ProductBo> productlist;
	LinearLayout proglay,emplay,loadlay;
	TextView nodata,retry,errortext;
	String catid,catname,catimg;
	ImageView cimgvw;
	TextView cattxt,catnametxt,name,carttext;
	LinearLayout back;
	private int mMinHeaderTranslation, mHeaderHeight, mMinHeaderHeight;
	private boolean scrollNeed;
	private View stickyViewSpacer;
	public View mHeader;
	DBController dbCon;
	int px;
	LinearLayout toplay;
	TextView stickyView;

	ArrayList<CategoryBo> categlist;
	PagerAdapter adapter;
	Utils utils;

	private boolean scrollValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catpro_lay);
		dbCon=new DBController(getApplicationContext());
		listView=(HeaderGridView)findViewById(R.id.ngrid);
		mHeader=(View)findViewById(R.id.header);
		proglay=(LinearLayout)findViewById(R.id.progressBar);
		emplay=(LinearLayout)findViewById(R.id.emplay);
		retry=(TextView)findViewById(R.id.retry);
		errortext=(TextView)findViewById(R.id.errortext);
		cimgvw=(ImageView)findViewById(R.id.cimgvw);
		cattxt=(TextView)findViewById(R.id.cattext);
		catnametxt=(TextView)findViewById(R.id.catname);
		loadlay=(LinearLayout)findViewById(R.id.play);
		name=(TextView)findViewById(R.id.name1);
		back=(LinearLayout)findViewById(R.id.back);
		toplay=(LinearLayout)findViewById(R.id.toplay);
		productlist=new ArrayList<ProductBo>();
		// Requires the catid, catname and catimg extras; catname must be non-empty because its
		// first letter is read below.
		catid=getIntent().getExtras().getString("catid");
		catname=getIntent().getExtras().getString("catname");
		catimg=getIntent().getExtras().getString("catimg");
		nodata=(TextView)findViewById(R.id.noreq);

		toplay.setBackgroundColor(Color.parseColor("#00ffffff"));
		stickyView=(TextView)findViewById(R.id.stickyView);
		carttext=(TextView)findViewById(R.id.carttext);
		utils=new Utils(CategoryProductsActivity.this);

		categlist=new ArrayList<CategoryBo>();
		CategoryBo bo=new CategoryBo();
		bo.setCatid(catid);
		bo.setCatname(catname);
		bo.setCatimg(catimg);
		categlist.add(bo);

		Picasso.with(CategoryProductsActivity.this).load(categlist.get(getIntent().getExtras().getInt("pos")).getCatimg()).noFade().placeholder(R.mipmap.roket).into(cimgvw);

		catnametxt.setText(""+catname);
		// Shows the first letter of the upper-cased name, so "fruits" gives "F".
		cattxt.setText(""+catname.toUpperCase().charAt(0));
		name.setText(""+catname);

		// With start 0 and limit 4000 the whole category is asked for in one request; the retry
		// button below sends the same request again.
		scrollNeed=true;
		start=0;
		limit=4000;
		new GetProductTask().execute(catid,utils.loadId());
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the error layout and shows the spinner before refetching; start only
				// advances after a parsed reply, so a retry after a failure asks for the same
				// range.
				emplay.setVisibility(View.GONE);
				proglay.setVisibility(View.VISIBLE);
				new GetProductTask().execute(catid,utils.loadId());
			}
		});

		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.list_header, null);
		stickyViewSpacer = view.findViewById(R.id.stickyViewPlaceholder);
		// The inflated header holds a placeholder whose position the scroll listener follows to
		// place the floating stickyView.
		listView.addHeaderView(view);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Only runs while the header row is the first visible item; once it scrolls away,
				// stickyView, mHeader and the toolbar keep the last values set here.
				if(listView.getFirstVisiblePosition()==0)
				{
					View s = listView.getChildAt(0);
					// scrollY is the top of the first child, which is zero or negative as the list
					// scrolls up.
					int scrollY = (s == null) ? 0 : s.getTop();

					// Pins the sticky label: spacer top 300 and scrollY -120 give offset 180, and
					// once the offset drops below zero the label stays at Y 0.
					int stickyViewTopOffset = stickyViewSpacer.getTop() + scrollY;
					stickyView.setY(Math.max(0, stickyViewTopOffset));

					// header scrolls at half speed for a parallax effect
					float size=0.5f*scrollY;
					Log.i("sizeeeeeeeeeeeee",size+"            "+Math.max(0, stickyViewTopOffset));

					// With scrollY -120 the header moves to Y -60.
					mHeader.setY(size);

					// The toolbar turns solid and shows the title only when the label is pinned
					// and products were loaded; otherwise the gradient background returns.
					if(Math.max(0, stickyViewTopOffset)==0 && productlist.size()>0)
					{
						toplay.setBackgroundColor(Color.parseColor("#363948"));
						name.setVisibility(View.VISIBLE);
					}
					else
					{
						toplay.setBackgroundResource(R.drawable.it_gra1);
						name.setVisibility(View.GONE);
					}
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 50dp converted to pixels for the current screen density.
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, CategoryProductsActivity.this.getResources().getDisplayMetrics());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// Position 0 is the header and is ignored; other positions are shifted by 2 to
				// index productlist, so grid position 5 opens product 3.
				if(position!=0){
					Intent in = new Intent(CategoryProductsActivity.this,SingleProductActivity.class);
					position = position - 2;
					Log.i("arg2222",""+position);
					Bundle b = new Bundle();
					Log.i("positionnn", productlist.get(position).getProname() + "     " + position);
					b.putInt("proposs", position);
					b.putString("image", productlist.get(position).getProimg());
					b.putString("price",productlist.get(position).getProamt());
					// Sends today's offer when it is non-zero, else the regular offer: todayoffer
					// "0" with offer "120" sends "120". parseDouble throws if todayoffer is not
					// numeric.
					b.putString("offer",Double.parseDouble(productlist.get(position).getProtodyoff())==0?productlist.get(position).getProofamt():productlist.get(position).getProtodyoff());
					b.putInt("wishcount",productlist.get(position).getWish());
					b.putString("like", productlist.get(position).getProlike());
					Log.i("userlike",""+productlist.get(position).getUserlike());
					b.putInt("userlike", productlist.get(position).getUserlike());
					b.putString("type", productlist.get(position).getProtype());
					b.putString("pid",productlist.get(position).getProid());
					b.putString("name",productlist.get(position).getProname());
					b.putString("commission",productlist.get(position).getProcommission());
					b.putString("subcatid",productlist.get(position).getSubcatid());
					b.putString("depat",productlist.get(position).getDepartment());
					in.putExtras(b);
					startActivity(in);
				}
			}
		});

	}

	/**
	 * Opens the cart screen with num set to 0.
	 */
	public void cartclick(View v)
	{
		Intent i=new Intent(CategoryProductsActivity.this,CartActivity.class);
		Bundle b= new Bundle();
		b.putInt("num",0);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the cart count from the local database each time the activity returns to the
		// foreground, so changes made on other screens show up.
		carttext.setText(""+dbCon.getOverAll());
	}

	@Override
	public void onBackPressed() {
		Log.i("back","back");
		super.onBackPressed();
	}

	/**
	 * Fetches the category's products off the UI thread and rebuilds the grid from the reply.
	 */
	private class GetProductTask extends AsyncTask<String,Void,String>
	{
		@Override
		protected void onPreExecute()
		{
			Log.i("GetProductTask", "started");

		}
		@Override
		protected String doInBackground(String... params) {
			Connection service	= new Connection();
			String result=null;
			try
			{
				// params[0] is the category id and params[1] the user id from utils.loadId();
				// start and limit are sent as strings.
				JSONObject input = new JSONObject();
				input.put("category", params[0]);
				input.put("user", params[1]);
				input.put("deptid",utils.DeptID());
				input.put("start", start + "");
				input.put("limit",limit+"");
				String url	= Appconstants.GET_PRODUCT_LIST;
				Log.i("GetProductTask Input", url + "    " + input.toString());
				// Any exception during the request leaves result null, which onPostExecute treats
				// as a connection failure.
				result	= service.sendHttpPostjson(url, input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result)
		{
			Log.i("GetProductTask resp", "" + result);
			loadlay.setVisibility(View.GONE);
			// Resets the header state and replaces productlist before parsing, so on any failure
			// the list is empty and the toolbar cannot turn solid.
			listView.setPadding(0, 0, 0, 0);
			scrollNeed=true;
			toplay.setBackgroundResource(R.drawable.it_gra1);
			name.setVisibility(View.GONE);
			productlist=new ArrayList<ProductBo>();
			try
			{
				if (result != null) {

					// Expects a JSON array whose first object carries Status, total and a Response
					// array of products.
					JSONArray outer	= new JSONArray(result);
					JSONObject set	= outer.getJSONObject(0);
					if(set.getString("Status").equals("Success"))
					{
						total=set.getInt("total");
						JSONArray array = set.getJSONArray("Response");
						nodata.setVisibility(View.GONE);
						for(int jj=0;jj<array.length();jj++)
						{
							JSONObject json = array.getJSONObject(jj);
							ProductBo bo=new ProductBo();
							bo.setProid(json.getString("pid"));
							bo.setProname(json.getString("pname"));
							// Each image path is prefixed with DOFIRST_IMAGE_DOMAIN.
							bo.setProimg(Appconstants.DOFIRST_IMAGE_DOMAIN+json.getString("image"));
							bo.setProamt(json.getString("price"));
							bo.setProofamt(json.getString("offer"));
							bo.setProtodyoff(json.getString("todayoffer"));
							bo.setProlike(json.getString("like"));
							bo.setUserlike(json.getInt("userlike"));
							bo.setWish(json.getInt("wishcount"));
							bo.setSubcatid(json.getString("subcat"));
							bo.setProcommission(json.getString("commission"));
							bo.setDepartment(json.getString("department"));
							bo.setProtype("Product");
							productlist.add(bo);
						}
						Log.i("sizeee",""+productlist.size());
						// A new adapter is set on every successful reply instead of updating the
						// old one.
						adapter1=new ProductsAdapter(CategoryProductsActivity.this,R.layout.arrive_item, productlist);
						listView.setAdapter(adapter1);
					}
					else
					{
						toplay.setBackgroundResource(R.drawable.it_gra1);
						name.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}

					// start advances by 20 after any parsed reply, whether or not its status was
					// Success.
					start=start+20;
					proglay.setVisibility(View.GONE);
					emplay.setVisibility(View.GONE);
				}
				else
				{
					// A null result shows the retry layout with a connection message.
					proglay.setVisibility(View.GONE);
					emplay.setVisibility(View.VISIBLE);
					nodata.setText("Please check your internet connection and try again");
				}
			}
			catch (Exception e) {
				// Malformed JSON or a missing field ends up here and shows the same retry layout.
				e.printStackTrace();
				proglay.setVisibility(View.GONE);
				emplay.setVisibility(View.VISIBLE);
				nodata.setText("Please check your internet connection and try again");
			}
		}
	}
}

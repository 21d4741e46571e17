/*
 * Loads a product list for the user's department from the server and shows it as a two-column grid
 * with cart controls. onCreate builds a progress dialog, wires the header icons and starts
 * Productslist. That task posts a JSON request off the UI thread, parses the reply into pro_data
 * and hands the list to SimpleStringRecyclerViewAdapter. Each card reads its cart count from a
 * local DBController. The plus and minus buttons write the new quantity back to that database and
 * refresh the header's cart total in cart_text. The cart, filter and search icons each open
 * another activity.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress dialog and pro_data must be created in onCreate before Productslist starts, because
 * the task shows the dialog in onPreExecute and fills the list in onPostExecute.
 */
public class Products extends AppCompatActivity {

    RecyclerView recyclerView;
    DBController dbCon;
    LinearLayout progress_lay,paging_lay,retry_lay;
    TextView retry,nodata,cart_text;
    Dialog dialog;
    FrameLayout cart_frame;
    String Product="";
    /**
     * Filled only by Productslist.onPostExecute and passed by reference to the adapter, so
     * getItemCount reports its size.
     */
    ArrayList<ProductBo> pro_data;
    Utils utils;
    ImageView search_img,filter_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products);
        // Supplies DeptID, which is sent as deptid in the product request.
        utils = new Utils(getApplicationContext());
        pro_data=new ArrayList<ProductBo>();

        // The dialog has no title, a transparent background and cannot be cancelled, so the user
        // waits until onPostExecute dismisses it, whether the request failed or succeeded.
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(false);

        nodata=(TextView)findViewById(R.id.nodata);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        cart_frame=(FrameLayout)findViewById(R.id.cart_frame);
        cart_text=(TextView) findViewById(R.id.cart_text);

        search_img =(ImageView) findViewById(R.id.search_img);
        filter_img =(ImageView)findViewById(R.id.filter_img);

        // A single-column layout is used only until data arrives; onPostExecute swaps in a
        // two-column staggered grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        // Started after the dialog and views exist, since onPreExecute shows the dialog and
        // onPostExecute touches recyclerView.
        new Productslist().execute();

        cart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Products.this,CartActivity.class);
                Bundle b=new Bundle();
                // Passes an int extra "num" of 0 to CartActivity.
                b.putInt("num",0);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

      filter_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent=new Intent(Products.this,FilterPage.class);
              startActivity(intent);
          }
      });

      search_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent=new Intent(Products.this,SearchPage.class);
              startActivity(intent);
          }
      });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so only doInBackground does the network call and only onPostExecute touches views.
     */
    public class Productslist extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            dialog.show();
        }
        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... arg0) {
            Connection con = new Connection();
            String response = "";
            Log.i("GetSubCategory Input: ", "GetCategoryTask Started");
            try {
                // All values go as strings. start is fixed at "0" and limit at "100", and the task
                // runs once, so no further requests are made for later items.
                JSONObject json = new JSONObject();
                json.put("fortune", "1");
                json.put("deptid", utils.DeptID());
                json.put("start", "0");
                json.put("limit", "100");

                Log.i("GetSubCategory Input", Appconstants.GET_SUBCATEGORY_LIST+"    "+json.toString());
                response = con.sendHttpPostjson(Appconstants.GET_SUBCATEGORY_LIST,json);
                return response;
            } catch (Exception e) {

                e.printStackTrace();
                // Returning null tells onPostExecute the request failed; it then only dismisses
                // the dialog and leaves the list empty.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Response", String.valueOf(result));
            dialog.dismiss();
            if (result == null) {
                return;
            }

            try {
                // Expects a top-level JSON array of objects, each with a Status field. Only
                // objects whose Status is exactly "Success" contribute products. Any
                // JSONException, such as a missing key, jumps to the catch block and skips the
                // adapter setup below. Items already added stay in pro_data but are never shown.
                JSONArray array = new JSONArray(result);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject array_obj = array.getJSONObject(i);

                    if (array_obj.getString("Status").equals("Success")) {

                        JSONArray response = array_obj.getJSONArray("Response");

                        for (int j = 0; j < response.length(); j++) {

                            JSONObject explrObject = response.getJSONObject(j);

                            ProductBo probo = new ProductBo();
                            probo.setProid(explrObject.getString("id"));
                            probo.setProname(explrObject.getString("pname"));
                            // The stored image URL is the constant domain followed by the item's
                            // image field.
                            probo.setProimg(Appconstants.DOFIRST_IMAGE_DOMAIN + explrObject.getString("image"));
                            // price, commission, gst, offprice and outof_stock follow one rule. A
                            // value that trims to "null" in any case, or to empty, becomes "0";
                            // otherwise the untrimmed original is kept. For example, " NULL "
                            // gives "0" and "120.50" stays "120.50". The adapter treats offprice
                            // "0" as no offer and outof_stock "1" as out of stock.
                            probo.setProamt(explrObject.getString("price").toString().trim().equalsIgnoreCase("null") || explrObject.getString("price").toString().trim().equalsIgnoreCase("") ? "0" : explrObject.getString("price"));
                            probo.setProcommission(explrObject.getString("commission").toString().trim().equalsIgnoreCase("null") || explrObject.getString("commission").toString().trim().equalsIgnoreCase("") ? "0" : explrObject.getString("commission"));
                            probo.setGst(explrObject.getString("gst").toString().trim().equalsIgnoreCase("null") || explrObject.getString("gst").toString().trim().equalsIgnoreCase("") ? "0" : explrObject.getString("gst"));
                            probo.setOffprice(explrObject.getString("offprice").toString().trim().equalsIgnoreCase("null") || explrObject.getString("offprice").toString().trim().equalsIgnoreCase("") ? "0" : explrObject.getString("offprice"));
                            probo.setOut_of_stock(explrObject.getString("outof_stock").toString().trim().equalsIgnoreCase("null") || explrObject.getString("outof_stock").toString().trim().equalsIgnoreCase("") ? "0" : explrObject.getString("outof_stock"));
                            probo.setDepartment(explrObject.getString("department"));
                            probo.setSubcatid(explrObject.getString("subcat"));
                            probo.setProtodyoff(explrObject.getString("todayoffer"));
                            probo.setProofamt(explrObject.getString("subcat"));
                            probo.setProlike(explrObject.getString("like"));
                            // getInt throws JSONException if userlike or wishcount is not numeric,
                            // which aborts the whole parse.
                            probo.setUserlike(explrObject.getInt("userlike"));
                            probo.setWish(explrObject.getInt("wishcount"));

                            probo.setProtype("Product");
                            pro_data.add(probo);
                        }
                    }
                }

                // Two columns, scrolling vertically.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);

                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(recyclerView,pro_data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each ProductBo to a card. Display data comes from mValues and the cart quantity from
     * dbCon, so the counts survive leaving and reopening the screen.
     */
    public class SimpleStringRecyclerViewAdapter extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private ArrayList<ProductBo> mValues;
        private RecyclerView mRecyclerView;
        Utils utils;
        DBController dbCon;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final SimpleDraweeView mImageView;
            public final LinearLayout mLayoutItem;
            public final TextView plus,minus,count,pname,commission,price,offer;
            LinearLayout commission_lay,no_stock_lay1,no_stock_lay2;
            public ViewHolder(View view) {

                super(view);
                mView = view;
                mImageView = (SimpleDraweeView) view.findViewById(R.id.image1);
                mLayoutItem=(LinearLayout) view.findViewById(R.id.layout_item);
                plus=(TextView) view.findViewById(R.id.plus);
                minus=(TextView) view.findViewById(R.id.minus);
                count=(TextView) view.findViewById(R.id.count);
                pname=(TextView) view.findViewById(R.id.pname);
                commission=(TextView) view.findViewById(R.id.commission);
                price=(TextView) view.findViewById(R.id.price);
                offer=(TextView) view.findViewById(R.id.offer);
                commission_lay=(LinearLayout) view.findViewById(R.id.commission_lay);
                no_stock_lay1=(LinearLayout) view.findViewById(R.id.no_stock_lay1);
                no_stock_lay2=(LinearLayout) view.findViewById(R.id.no_stock_lay2);
            }

        }

        public SimpleStringRecyclerViewAdapter(RecyclerView recyclerView,ArrayList<ProductBo> items) {
            mValues = items;
            mRecyclerView = recyclerView;
            // Both are built with the activity as context; dbCon is the cart store that every
            // button handler reads and writes.
            utils = new Utils(Products.this);
            dbCon = new DBController(Products.this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

            return new ViewHolder(view);

        }
        /**
         * Detaches the image view's controller and clears the top drawable's callback when a card
         * is recycled, so the reused view drops its link to the previous image.
         */
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.mImageView.getController() != null) {
                holder.mImageView.getController().onDetach();
            }
            if (holder.mImageView.getTopLevelDrawable() != null) {
                holder.mImageView.getTopLevelDrawable().setCallback(null);
            }
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.pname.setText(mValues.get(position).getProname().toString());
            holder.commission.setText(mValues.get(position).getProcommission().toString());
            holder.price.setText("\u20b9 "+mValues.get(position).getProamt().toString());


            // Shows the placeholder until the image loads, with no fade-in.
            Picasso.with(Products.this).load(mValues.get(position).getProimg())
                                           .placeholder(R.mipmap.placeholder)
                                            .noFade()
                                            .into(holder.mImageView);

            // The else branch must reset every flag, because holders are reused. Without it, a
            // card last bound to an out-of-stock item would stay disabled and keep its overlays.
            if(mValues.get(position).getOut_of_stock().equalsIgnoreCase("1")){
                holder.no_stock_lay1.setVisibility(View.VISIBLE);
                holder.no_stock_lay2.setVisibility(View.VISIBLE);
                holder.mLayoutItem.setEnabled(false);
                holder.plus.setEnabled(false);
                holder.minus.setEnabled(false);
            }else{
                holder.no_stock_lay1.setVisibility(View.GONE);
                holder.no_stock_lay2.setVisibility(View.GONE);
                holder.mLayoutItem.setEnabled(true);
                holder.plus.setEnabled(true);
                holder.minus.setEnabled(true);
            }

            // Only the exact string "0" hides commission, which includes null or blank values
            // normalized by the parser. A value such as "0.00" still shows the row.
            if(mValues.get(position).getProcommission().equalsIgnoreCase("0")){
                holder.commission_lay.setVisibility(View.GONE);
            }else{
                holder.commission_lay.setVisibility(View.VISIBLE);
            }

            // Both branches call Double.parseDouble, so a price or offer that is neither numeric
            // nor normalized to "0" throws during binding. With no offer, proamt "120" shows
            // "Rs.120.00" in offer and price is hidden but keeps its space. With an offer, price
            // shows struck through, e.g. "Rs.120.00", and offer shows, e.g. "Rs.99.50". The strike
            // flag is never cleared, but the no-offer branch hides price, so a recycled card never
            // shows a stale strike.
            if(mValues.get(position).getOffprice().equalsIgnoreCase("0")){
              holder.offer.setText(String.format("Rs.%.2f",Double.parseDouble(mValues.get(position).getProamt())));
                holder.price.setVisibility(View.INVISIBLE);
            }else{
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setText(String.format("Rs.%.2f",Double.parseDouble(mValues.get(position).getProamt())));
                holder.offer.setText(String.format("Rs.%.2f",Double.parseDouble(mValues.get(position).getOffprice())));
            }


            // A product not in the cart shows 0, so a recycled holder keeps no previous item's count.
            if(dbCon.checkItem(mValues.get(position).getProid())){
                holder.count.setText(""+dbCon.getCateCount(mValues.get(position).getProid() ));
            }else{
                holder.count.setText("0");
            }


            // The listener captures the bind-time position and passes that product's fields as
            // string extras to SingleProductActivity.
            holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Products.this,SingleProductActivity.class);
                    Bundle b=new Bundle();
                    b.putInt("position",position);
                    b.putString("pid",mValues.get(position).getProid());
                    b.putString("name",mValues.get(position).getProname());
                    b.putString("image",mValues.get(position).getProimg());
                    b.putString("price",mValues.get(position).getProamt());
                    b.putString("offer",mValues.get(position).getOffprice());
                    b.putString("type",mValues.get(position).getProtype());
                    b.putString("commission",mValues.get(position).getProcommission());
                    b.putString("subcatid",mValues.get(position).getSubcatid());
                    b.putString("depat",mValues.get(position).getDepartment());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });



            // Decrements from the displayed count, not the stored one, relying on onBindViewHolder
            // having synced them. For example, a shown 3 stores 2. A shown 1 gives 0, which fails
            // the first test; if the stored count is 1, the row is deleted.
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid=mValues.get(position).getProid();
                    String pname=mValues.get(position).getProname();
                    String image=mValues.get(position).getProimg();

                    Log.i("valllllllasdas",dbCon.checkItem(pid)+"         "+dbCon.getCateCount(pid));
                    if(Integer.parseInt(holder.count.getText().toString().trim())-1>0){
                        dbCon.updateCart(Integer.parseInt(holder.count.getText().toString().trim())-1,pid);
                        holder.count.setText(""+dbCon.getCateCount(pid));
                    }else
                    if(dbCon.getCateCount(pid)==1){
                        dbCon.delCart(pid);
                        holder.count.setText("0");
                    }

                    // Rereads the stored count so the card matches the database, whichever branch
                    // ran.
                    holder.count.setText(""+dbCon.getCateCount(pid));
                    // Refreshes the header total after every change.
                    cart_text.setText(""+dbCon.getOverAll());
                }
            });

            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid=mValues.get(position).getProid();
                    String pname=mValues.get(position).getProname();
                    // Price, name, image, subcat and department go into a new cart row.
                    String price=String.format("%.2f", Double.parseDouble(mValues.get(position).getProamt()));
                    String image=mValues.get(position).getProimg();
                    String subcatid=mValues.get(position).getSubcatid();
                    String department=mValues.get(position).getDepartment();

                    Log.i("valllllllasdas",dbCon.checkItem(pid)+"         "+dbCon.getCateCount(pid));

                    // Plus increments an item that already exists in the cart, or puts it in the
                    // cart with count 1 at the price the card shows (the offer price, if any).
                    if(dbCon.checkItem(pid)){
                        // Unlike minus, this increments from the stored count, so a display that
                        // is out of step with the database cannot skew the result.
                        dbCon.updateCart(dbCon.getCateCount(pid)+1,pid);
                    }else{
                        // Offer "0" stores the formatted price. For example, proamt "120" is
                        // stored as "120.00", while offprice "99.5" is stored as "99.50".
                        dbCon.insertCart(pid,"1",pname,mValues.get(position).getOffprice().equals("0")?price:String.format("%.2f",Double.parseDouble(mValues.get(position).getOffprice())),1,image,subcatid,department,"");
                    }

                    // Both views are reread from the database after the write, so they show what
                    // was actually stored.
                    holder.count.setText(""+dbCon.getCateCount(pid));
                    cart_text.setText(""+dbCon.getOverAll());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size of the shared pro_data list, which stays 0 until the response has been
            // parsed.
            return mValues.size();
        }
    }
}

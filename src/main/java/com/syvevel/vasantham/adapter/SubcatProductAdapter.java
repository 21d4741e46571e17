/*
 * Binds products to list rows that show image, name, commission, a rupee-prefixed regular amount
 * and the number of units held in the local cart, read through DBController. The plus and minus
 * controls update that cart entry, re-read the count for display and then call cartcount() on the
 * hosting NewArriveActivity, so the adapter must be created with that activity as its context.
 * Tapping a row opens SingleProductActivity with the product fields as extras. LikeTask and
 * WishTask post a product code and user to the like and wish endpoints and, on a success reply,
 * flip the like or wish state held in the shared items list; each dismisses progbar when its reply
 * arrives.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.syvevel.vasantham.NewArriveActivity;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.SingleProductActivity;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubcatProductAdapter extends ArrayAdapter<ProductBo> {

    LayoutInflater inflater;
    Context context;
    /**
     * lval and lwish hold the direction of the last successful like or wish toggle: 1 after
     * turning it on, 0 after turning it off.
     */
    int resource, lval, lwish;
    /**
     * Shared by the adapter and both background tasks, which dismiss it once a reply arrives.
     */
    Dialog progbar;
    Utils utils;

    DBController dbCon;

    /**
     * The list also backing ArrayAdapter; getView, the click handlers and both tasks read and
     * change it by position.
     */
    ArrayList<ProductBo> items;

    public SubcatProductAdapter(Context context, int resource, ArrayList<ProductBo> items) {
        super(context, resource, items);

        inflater = LayoutInflater.from(context);
        this.items = items;
        this.resource = resource;
        this.context = context;

        utils = new Utils(context);
        dbCon=new DBController(context);
        // Builds a title-less dialog around the R.layout.load view with a transparent window
        // background; it cannot be dismissed with the back key.
        progbar = new Dialog(context);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        progbar.setContentView(R.layout.load);
        progbar.setCancelable(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is made on every call and every view is looked up again, so recycled rows
        // are fully rebound.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            convertView.setTag(holder);

        }

        holder.pname = (TextView) convertView.findViewById(R.id.pname);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.minus=(TextView)convertView.findViewById(R.id.minus);
        holder.plus=(TextView)convertView.findViewById(R.id.plus);
        holder.count=(TextView)convertView.findViewById(R.id.count);
        holder.commission = (TextView) convertView.findViewById(R.id.commission);
        holder.img = (ImageView) convertView.findViewById(R.id.pimg);
        holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);

        Log.i("product img", "" + items.get(position).getProimg());


        // Picasso shows the placeholder until the image arrives and skips the fade-in when it
        // does.
        Picasso.with(context).load(items.get(position).getProimg()).placeholder(R.mipmap.placeholder).noFade().into(holder.img);

        holder.pname.setText(items.get(position).getProname());
        holder.commission.setText(items.get(position).getProcommission());
        // The regular amount is shown exactly as stored, after the rupee sign, with none of the
        // two-decimal formatting used for the cart price.
        holder.price.setText("\u20B9 " + items.get(position).getProamt());

        Log.i("ProductAdap", "" + items.get(position).getProtodyoff() + "   " + "");


        // A product not in the cart shows 0, so a recycled row keeps no older count.
        if (dbCon.checkItem(items.get(position).getProid())){
        holder.count.setText("" + dbCon.getCateCount(items.get(position).getProid()));

       } else {
            holder.count.setText("0");
        }

        // Opens SingleProductActivity for this row's product, passing its fields as Bundle extras.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SingleProductActivity.class);
                Bundle bundle = new Bundle();
                // The row index goes under "proposs"; the wish count and user like are put as
                // ints, the other fields as strings.
                bundle.putInt("proposs", position);
                bundle.putString("image", items.get(position).getProimg());
                bundle.putString("price", items.get(position).getProamt());
                bundle.putString("name", items.get(position).getProname());
                bundle.putString("offer", items.get(position).getOffprice());
                bundle.putInt("wishcount", items.get(position).getWish());
                bundle.putString("like", items.get(position).getProlike());
                Log.i("userlike", "" + items.get(position).getUserlike());
                bundle.putInt("userlike", items.get(position).getUserlike());
                bundle.putString("type", items.get(position).getProtype());
                bundle.putString("pid", items.get(position).getProid());
                bundle.putString("subcatid", items.get(position).getSubcatid());
                bundle.putString("depat", items.get(position).getDepartment());
                bundle.putString("commission", items.get(position).getProcommission());

                Log.i("BundleValues", "" + position);
                Log.i("BundleValues", "" + items.get(position).getProimg());
                Log.i("BundleValues", "" + items.get(position).getProamt());
                Log.i("BundleValues", "" + items.get(position).getProname());
                Log.i("BundleValues", "" + items.get(position).getWish());

                Log.i("BundleValues", "" + items.get(position).getWish());
                Log.i("BundleValues", "" + items.get(position).getProlike());
                Log.i("BundleValues", "" + items.get(position).getUserlike());
                Log.i("BundleValues", "" + items.get(position).getProtype());
                Log.i("BundleValues", "" + items.get(position).getProid());
                // The ternary binds looser than +, so this logs the offer amount when today's
                // offer parses to 0.0 and today's offer otherwise. A non-numeric today's offer
                // throws here, before the activity is started.
                Log.i("BundleValues",
                        Double.parseDouble(items.get(position).getProtodyoff()) == 0.0 ? items.get(position).getProofamt() : items.get(position).getProtodyoff() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // position is captured as final, so the handler always acts on the product this getView
        // call bound to the row.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Proid = items.get(position).getProid();
                String name = items.get(position).getProname();
                String price;

                // The cart unit price is the offer amount when it parses to a non-zero number,
                // otherwise the regular amount, both at two decimals. Amount "80" with offer
                // "72.5" stores "72.50", and an offer of "0.00" counts as no offer because the
                // test is numeric.
                if(Double.parseDouble(items.get(position).getProofamt())==0.0)
                {
                    price = String.format("%.2f",Double.parseDouble(items.get(position).getProamt()));
                }else{
                    price= String.format("%.2f",Double.parseDouble(items.get(position).getProofamt()));
                }
                String image = items.get(position).getProimg();
                String subcateid =items.get(position).getSubcatid();
                String departid = items.get(position).getDepartment();
                Log.i("valllllllasdas",""+dbCon.checkItem(Proid) +"         " +dbCon.getCateCount(Proid));
                // an item already in the cart is incremented, another one added at the price above
                if (dbCon.checkItem(Proid)) {
                    dbCon.updateCart((dbCon.getCateCount(Proid) + 1), Proid);
                } else {
                    dbCon.insertCart(Proid, "1", name, price, 1, image, subcateid, departid, "");
                }
                // The displayed count is taken back from the database after the write. The cast
                // below requires a NewArriveActivity context; any other context throws
                // ClassCastException.
                holder.count.setText("" + dbCon.getCateCount(Proid));
                ((NewArriveActivity) context).cartcount();
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Proid = items.get(position).getProid();
                String name = items.get(position).getProname();
                String price ;

                if(Double.parseDouble(items.get(position).getProofamt())==0.0)
                {
                    price = String.format("%.2f",Double.parseDouble(items.get(position).getProamt()));
                }else{
                    price= String.format("%.2f",Double.parseDouble(items.get(position).getProofamt()));
                }
                String image = items.get(position).getProimg();
                Log.i("valllllllasdas",""+dbCon.checkItem(Proid) +"         " +dbCon.getCateCount(Proid));
                // The new count comes from the number shown in the row, not from the database: a
                // shown "3" gives 2, which is written and then re-read for display.
                int newCount=Integer.parseInt(holder.count.getText().toString().trim())-1;

                if(newCount>0) {
                    dbCon.updateCart((Integer.parseInt(holder.count.getText().toString().trim())-1),Proid);
                    holder.count.setText("" + dbCon.getCateCount(Proid));
                } else {
                    // At zero or below, the cart entry is removed only when the stored count is
                    // exactly 1; a shown "1" with a stored 1 deletes it and shows "0", and any
                    // other stored count changes nothing.
                    if (dbCon.getCateCount(Proid) == 1) {
                        dbCon.delCart(Proid);
                        holder.count.setText("0");
                    }
                }

                ((NewArriveActivity) context).cartcount();
            }
        });


        return convertView;
    }


    /**
     * Posts a like toggle for the product at index poss. params[0] must be the product code and
     * params[1] the user; they are sent as pcode and user in a JSON body.
     */
    private class LikeTask extends AsyncTask<String, String, String> {
        int poss;
        ImageView limg;

        LikeTask(int poss, ImageView limg) {
            this.poss = poss;
            this.limg = limg;
        }


        @Override
        protected void onPreExecute() {
            Log.i("LikeTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("like URL: ", params[0]);
            Connection connection = new Connection();
            try {
                JSONObject input = new JSONObject();
                input.put("pcode", params[0]);
                input.put("user", params[1]);

                Log.i("LikeTask Input", Appconstants.LIKE_API + "    " + input.toString());

                // Any exception while building or sending the request makes the task return null,
                // which onPostExecute reports as a connection problem.
                return connection.sendHttpPostjson(Appconstants.LIKE_API, input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("LikeTask resp", "" + response);
            // progbar is dismissed before the reply is examined, so it closes on success, failure
            // and error alike.
            progbar.dismiss();
            if (response != null) {
                try {
                    // The reply must be a JSON array whose first object has a Status field; a
                    // parse error or a missing field falls to the catch and shows the connection
                    // message.
                    JSONArray jarray = new JSONArray(response);
                    JSONObject obj = jarray.getJSONObject(0);
                    if (obj.getString("Status").equals("Success")) {
                        // The toggle follows prolike: "0" becomes "1" and the user like count
                        // rises by one; any other value becomes "0" and the count falls by one.
                        // For example a like count of 4 with prolike "0" ends at 5 with prolike
                        // "1".
                        if (items.get(poss).getProlike().equals("0")) {
                            items.get(poss).setUserlike(items.get(poss).getUserlike() + 1);
                            lval = 1;
                            items.get(poss).setProlike("1");

                        } else {
                            lval = 0;
                            items.get(poss).setUserlike(items.get(poss).getUserlike() - 1);
                            items.get(poss).setProlike("0");
                        }
                    } else {
                        // On any status other than Success, the reply's msg is shown and the item
                        // is left unchanged.
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Request and reply handling match LikeTask, but the call goes to WISH_API and toggles the
     * item's integer wish flag.
     */
    private class WishTask extends AsyncTask<String, String, String> {
        int poss;
        ImageView limg;

        WishTask(int poss, ImageView limg) {
            this.poss = poss;
            this.limg = limg;
        }


        @Override
        protected void onPreExecute() {
            Log.i("WishTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("WishTask URL: ", params[0]);
            Connection connection = new Connection();
            try {
                JSONObject input = new JSONObject();
                input.put("pcode", params[0]);
                input.put("user", params[1]);

                Log.i("WishTask Input", Appconstants.WISH_API + "    " + input.toString());

                return connection.sendHttpPostjson(Appconstants.WISH_API, input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any exception, so onPostExecute shows the connection message.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("WishTask resp", "" + response);
            // progbar is dismissed before the reply is examined, so it closes on every outcome.
            progbar.dismiss();

            if (response != null) {
                try {
                    JSONArray jarray = new JSONArray(response);
                    JSONObject obj = jarray.getJSONObject(0);
                    if (obj.getString("Status").equals("Success")) {
                        Log.i("lwish", "" + lwish);

                        // A wish of 0 becomes 1 and any other value becomes 0; lwish records the
                        // new state.
                        if (items.get(poss).getWish() == 0) {
                            items.get(poss).setWish(1);
                            lwish = 1;
                        } else {
                            lwish = 0;
                            items.get(poss).setWish(0);
                        }
                    } else {
                        // On any status other than Success, the reply's msg is shown and the wish
                        // flag is left unchanged.
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Holds the row's views as found in getView; a new one is filled on every call.
     */
    class ViewHolder {
        TextView pname, price, commission, offer, minus, plus;
        TextView count;
        ImageView img, wish, like;
        LinearLayout layout_item;
    }
}

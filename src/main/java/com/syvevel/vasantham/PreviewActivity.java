/*
 * Runs in one of two modes, chosen by the "frm" extra. In checkout mode, onCreate builds the
 * delivery text from intent extras and any saved address held by Utils and SharedPreferences. It
 * reads the cart from DBController, lists it, and totals it. Place order then runs PlaceOrder,
 * which posts the contact fields, the delivery address id, the total and one detail row per cart
 * item. On the first "Success" entry of the reply, PlaceOrder stores the order id in prefs and
 * opens TraknpayRequestActivity with the order id and amount. In order mode, showOrder only
 * displays the rows, total, discount and image handed on by the caller.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.syvevel.vasantham.adapter.Neworderadapter;
import com.syvevel.vasantham.adapter.PreviewAdapter;
import com.syvevel.vasantham.bo.Orderview;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Helper;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order preview before payment: the cart's items, their total and the delivery address handed on
 * by the address screen. "Place order" registers the order and goes on to the online payment with
 * the order id the server returns. Opened from My Orders with "frm"="order" it shows the items of
 * that past order instead.
 */
public class PreviewActivity extends AppCompatActivity {
    SharedPreferences shp;
    /**
     * In checkout mode the address and contact fields come from intent extras. amount holds the
     * computed total as sent to the server and to the payment screen.
     */
    String shpid, fname, lname, mobile, email, address, address1, city, pin, agnm, vendorid, deliveryaddrid, amount;
    TextView maintitle, total, discount, deliveryaddress, placeorder;
    ListView prelist;
    ImageView utrimg;
    LinearLayout menuclick, progress_lay, address_lay;
    DBController dbCon;
    Utils utils;
    /**
     * The list starts empty, so if the cart cannot be read the preview lists nothing and Place
     * order reports an empty cart.
     */
    ArrayList<ProductBo> cartlist = new ArrayList<ProductBo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        dbCon = new DBController(getApplicationContext());
        utils = new Utils(getApplicationContext());
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // This is empty when no id is stored, and it is sent as uid with the order.
        shpid = shp.getString("shpid", "");

        maintitle = (TextView) findViewById(R.id.maintitle);
        menuclick = (LinearLayout) findViewById(R.id.menuclick);
        prelist = (ListView) findViewById(R.id.prelist);
        total = (TextView) findViewById(R.id.total);
        discount = (TextView) findViewById(R.id.discount);
        deliveryaddress = (TextView) findViewById(R.id.deliveryaddress);
        address_lay = (LinearLayout) findViewById(R.id.address_lay);
        utrimg = (ImageView) findViewById(R.id.utrimg);
        placeorder = (TextView) findViewById(R.id.placeorder);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);

        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent in = getIntent();
        // The constant comes first, so a missing "frm" extra simply means checkout mode.
        if ("order".equals(in.getStringExtra("frm"))) {
            showOrder(in);
            // Order mode stops here: none of the checkout fields are read, and Place order is left
            // without a listener, though showOrder hides it.
            return;
        }

        maintitle.setText("Preview");
        fname = in.getStringExtra("fname");
        lname = in.getStringExtra("lname");
        mobile = in.getStringExtra("mobile");
        email = in.getStringExtra("email");
        address = in.getStringExtra("address");
        address1 = in.getStringExtra("address1");
        city = in.getStringExtra("city");
        pin = in.getStringExtra("pin");
        agnm = in.getStringExtra("agnm");
        vendorid = in.getStringExtra("vendorid");

        // A missing extra appears as "null" in this text; for example, no address1 gives "Main St,
        // null".
        String deliverto = fname + " " + lname + "\n" + address + ", " + address1 + "\n" + city + " - " + pin
                + "\nMobile: " + mobile + "\nEmail: " + email;
        // The saved address picked in the cart (or on the delivery address screen) goes with the
        // order by its id.
        deliveryaddrid = "";
        if (!utils.loaditemtitle().equals("")) {
            deliveryaddrid = shp.getString("itemid", "");
            // The saved address line is placed above the typed contact block.
            deliverto = utils.loaditemtitle() + ": " + utils.loadflatno() + ", " + utils.loadarea() + ", "
                    + utils.loadlandmark() + ", " + utils.loaditemaddress() + "\n" + deliverto;
        }
        deliveryaddress.setText(deliverto);

        try {
            cartlist = dbCon.getCartList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        prelist.setAdapter(new PreviewAdapter(PreviewActivity.this, R.layout.preview_item, cartlist));
        Helper.getListViewSize(prelist);

        double ttlamt = 0.0;
        for (int i = 0; i < cartlist.size(); i++) {
            // This is the sum of count times unit price, so every price must parse as a number.
            // Example: 2 × "45.50" plus 1 × "10" gives 101.0.
            ttlamt = ttlamt + cartlist.get(i).getProcount() * Double.parseDouble(cartlist.get(i).getProamt());
        }
        // Locale.US keeps a dot as the decimal separator (101.00) in the value sent to the server
        // and to payment; the label below uses the device locale.
        amount = String.format(Locale.US, "%.2f", ttlamt);
        total.setText(String.format("Total: Rs.%.2f", ttlamt));

        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, empty cart first and then network, and the order is
                // posted only when both pass.
                if (cartlist.isEmpty()) {
                    Toast.makeText(PreviewActivity.this, "Your cart is empty", Toast.LENGTH_SHORT).show();
                } else if (!CheckNetwork.isInternetAvailable(PreviewActivity.this)) {
                    Toast.makeText(PreviewActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                } else {
                    new PlaceOrder().execute();
                }
            }
        });
    }

    /**
     * Shows the rows of one past order: My Orders hands on the rows of all its orders, each with
     * its order's id in "frmid", and the id of the tapped order in "idval".
     */
    void showOrder(Intent in) {
        maintitle.setText("Order Details");
        address_lay.setVisibility(View.GONE);
        placeorder.setVisibility(View.GONE);

        // These are parallel lists: index i of each describes the same row, so every list must be
        // at least as long as frmid.
        ArrayList<String> frmnm = in.getStringArrayListExtra("frmnm");
        ArrayList<String> frmqty = in.getStringArrayListExtra("frmqty");
        ArrayList<String> frmpr = in.getStringArrayListExtra("frmpr");
        ArrayList<String> frmim = in.getStringArrayListExtra("frmim");
        ArrayList<String> frmid = in.getStringArrayListExtra("frmid");
        String idval = in.getStringExtra("idval");

        ArrayList<Orderview> orderlist = new ArrayList<Orderview>();
        // Example: frmid [7, 7, 9] with idval "9" keeps only the third row.
        for (int i = 0; i < frmid.size(); i++) {
            if (frmid.get(i).equals(idval)) {
                orderlist.add(new Orderview(frmnm.get(i), frmpr.get(i), frmqty.get(i), frmim.get(i)));
            }
        }
        prelist.setAdapter(new Neworderadapter(PreviewActivity.this, orderlist));
        Helper.getListViewSize(prelist);

        // The total and discount are shown as handed on, not worked out from the rows.
        total.setText("Total: Rs." + in.getStringExtra("finaltot"));
        discount.setVisibility(View.VISIBLE);
        discount.setText("Discount: Rs." + in.getStringExtra("disc"));
        String utrim = in.getStringExtra("utrim");
        // The image is loaded only for a non-empty utrim, and Picasso shows the placeholder until
        // it arrives.
        if (utrim != null && !utrim.equals("")) {
            utrimg.setVisibility(View.VISIBLE);
            Picasso.with(PreviewActivity.this).load(utrim).placeholder(R.mipmap.placeholder).into(utrimg);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /***************************** PLACE ORDER *********************************/
    public class PlaceOrder extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress_lay.setVisibility(View.VISIBLE);
            // The button is disabled while the request runs so a second tap cannot post the same
            // order again; onPostExecute enables it again.
            placeorder.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                Connection c = new Connection();
                JSONObject json = new JSONObject();
                json.put("type", "Place_Order");
                json.put("uid", shpid);
                json.put("fname", fname);
                json.put("lname", lname);
                json.put("mobile", mobile);
                json.put("email", email);
                json.put("address", address);
                json.put("address1", address1);
                json.put("city", city);
                json.put("pin", pin);
                // null is replaced with "" because JSONObject.put with null would drop the key, so
                // agnm and vendor_id appear in every body.
                json.put("agnm", agnm == null ? "" : agnm);
                json.put("vendor_id", vendorid == null ? "" : vendorid);
                json.put("delivery_address_id", deliveryaddrid);
                json.put("total", amount);
                JSONArray details = new JSONArray();
                // This counts the total pieces across all rows; for example, counts 2 and 1 give a
                // final_qty of "3".
                int qty = 0;
                for (int i = 0; i < cartlist.size(); i++) {
                    JSONObject item = new JSONObject();
                    item.put("pid", cartlist.get(i).getProid());
                    item.put("pname", cartlist.get(i).getProname());
                    item.put("qty", "" + cartlist.get(i).getProcount());
                    item.put("price", cartlist.get(i).getProamt());
                    item.put("image", cartlist.get(i).getProimg());
                    details.put(item);
                    qty = qty + cartlist.get(i).getProcount();
                }
                json.put("final_qty", "" + qty);
                json.put("details", details);
                Log.i("Placeorderinput", Appconstants.POVA_REGISTER + "    " + json.toString());
                // response stays null if anything above throws, and onPostExecute then shows the
                // network message.
                response = c.sendHttpPostjson2(Appconstants.POVA_REGISTER, json, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Placeorderresp", "" + result);
            progress_lay.setVisibility(View.GONE);
            placeorder.setEnabled(true);
            if (result == null) {
                Toast.makeText(PreviewActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The reply is a JSON array of {"Status", "Response"}; on "Success" the response is
                // the new order's id, otherwise a message.
                JSONArray jsonArray = new JSONArray(result);
                // The first "Success" entry starts payment and returns. Each failing entry before
                // it shows its Response as a toast.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.getString("Status").equals("Success")) {
                        String orderid = obj.getString("Response");
                        // The order tracking and review screens read the placed order from here.
                        SharedPreferences.Editor edit = shp.edit();
                        edit.putString("resporderid", orderid);
                        edit.putString("respvendorid", vendorid == null ? "" : vendorid);
                        edit.putString("respdeliveryaddrid", deliveryaddrid);
                        // commit writes synchronously, so the order id is stored before the
                        // payment screen starts.
                        edit.commit();

                        Intent pay = new Intent(PreviewActivity.this, TraknpayRequestActivity.class);
                        pay.putExtra("orderid", orderid);
                        // This is the Locale.US total computed in onCreate, the same value sent as
                        // "total".
                        pay.putExtra("amount", amount);
                        pay.putExtra("fname", fname);
                        pay.putExtra("lname", lname);
                        pay.putExtra("email", email);
                        pay.putExtra("mobile", mobile);
                        pay.putExtra("address", address);
                        pay.putExtra("address1", address1);
                        pay.putExtra("pin", pin);
                        // This screen is not finished, so going back from payment returns here.
                        startActivity(pay);
                        return;
                    } else {
                        Toast.makeText(PreviewActivity.this, obj.getString("Response"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only printed. The spinner is already hidden and the button
                // enabled again, so the user can tap once more.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows products from a JSON array, passed in as the "products" argument, in a two-column grid of
 * cards, and lets the user add products to or remove them from a cart kept by DBController.
 * onCreateView turns each product, and its "details" array of units, into a ProductBo and hands
 * the list to the inner adapter. For each card the adapter sets the prices, the stock state and a
 * spinner of units. The plus and minus buttons write to the cart database, then ask the host
 * SubCategory to refresh its item count and, through settotal, the cart total. The
 * "restrictvendorjson" value in the "UserInfo" preferences is compared with this screen's
 * sub_vendorid. When they differ and the cart is not empty, a tap on plus asks before the cart is
 * emptied.
 */
package com.syvevel.vasantham;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syvevel.vasantham.bo.Pojo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a SubCategory: onCreate casts the activity to it, and the adapter and settotal
 * call its cartcount, cartcounttot and dialog members.
 */
public class ImageListFragment extends Fragment {

    /**
     * A no-title, non-cancelable progress dialog with a transparent window background, built from
     * R.layout.progress_bar in onCreateView.
     */
    Dialog dialog;
    public static final String STRING_IMAGE_URI = "ImageUri";
    public static final String STRING_IMAGE_POSITION = "ImagePosition";
    /**
     * The raw JSON text of the "products" argument. An empty string, or the text "null" in any
     * case, is treated as having no products.
     */
    String Product = "";
    DBController dbCon;
    TextView nodata, retry;
    LinearLayout progress_lay, retry_lay,paging_lay;
    private List<ProductBo> productItems;
    /**
     * Static, so the adapter's constructor, holders and click handlers can reach the host. It is
     * reassigned each time a fragment of this class runs onCreate.
     */
    private static SubCategory mActivity;
    /**
     * pro_data is the parsed list the adapter shows. cartlist is reloaded from the database by
     * onBindViewHolder and by settotal, and each load replaces the one before, so the spinner
     * listener reads the list from the most recent load.
     */
    ArrayList<ProductBo> pro_data,cartlist;

    /**
     * The store id from the "sub_vendorid" argument. The plus handler compares it with the store
     * lock and saves it as the vendor of each cart row it inserts.
     */
    static String sub_vendorid = "";

    /**
     * Scratch fields for parsing. A new spin_data list is made for each product that has details,
     * so no two products share a unit list.
     */
    Pojo pojo;
    ArrayList<Pojo> spin_data;
    /**
     * Read from preferences in onCreateView. Inside the adapter, the adapter's own field of the
     * same name shadows this one, and the handlers use that field.
     */
    String restrictvendorjson;
    /**
     * Used in onCreateView. The adapter declares its own shp and edit, which hide these inside the
     * adapter.
     */
    static SharedPreferences shp;
    static SharedPreferences.Editor edit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        mActivity = (SubCategory) getActivity();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_list, container, false);
         dialog = new Dialog(rootView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(false);

        nodata =rootView.findViewById(R.id.nodata);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Both arguments are expected to be present. The code calls equalsIgnoreCase on Product
        // and logs sub_vendorid, and neither call handles null.
        Product = getArguments().getString("products");
        pro_data = new ArrayList<ProductBo>();
        sub_vendorid = getArguments().getString("sub_vendorid");

        Log.e("sub_vendorid",sub_vendorid);

        dbCon = new DBController(getActivity());

        // "UserInfo" is the same preferences file that the adapter's holders read and that the
        // minus and dialog handlers write.
        shp = getActivity().getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        restrictvendorjson = shp.getString("restrictvendorjson", "");
        Log.e("restrictvendorjson",restrictvendorjson);


        if (!Product.equalsIgnoreCase("") && !Product.equalsIgnoreCase("null")){
            try {
                // A malformed array, or a product that lacks any key read below, throws
                // JSONException. The catch then ends parsing before the adapter is set, so the
                // grid shows nothing and nodata stays hidden.
                JSONArray productArray = new JSONArray(Product);

                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject productJson = productArray.getJSONObject(i);
                    ProductBo bo = new ProductBo();
                    // Here the product id is read from the "id" key. setupRecyclerView reads
                    // "pid".
                    bo.setProid(productJson.getString("id"));

                    bo.setProname(productJson.getString("pname"));


                    // The image URL is the relative "image" value with
                    // Appconstants.POVA_IMAGEDOMAIN in front of it.
                    bo.setProimg(Appconstants.POVA_IMAGEDOMAIN+productJson.getString("image"));
                    // org.json's getString gives the text "null" for a JSON null. Such a value, or
                    // one that is blank after trimming, becomes "0"; any other value is kept
                    // untrimmed. For example, "null" becomes "0", and " 120 " is stored with its
                    // spaces. The next four fields follow the same rule.
                    bo.setProamt(!productJson.getString("price").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("price").toString().trim().equalsIgnoreCase("") ? productJson.getString("price") : "0");
                    bo.setProcommission(!productJson.getString("commission").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("commission").toString().trim().equalsIgnoreCase("") ? productJson.getString("commission") : "0");
                    bo.setGst(!productJson.getString("gst").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("gst").toString().trim().equalsIgnoreCase("") ? productJson.getString("gst") : "0");
                    bo.setOffprice(!productJson.getString("offprice").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("offprice").toString().trim().equalsIgnoreCase("") ? productJson.getString("offprice") : "0");
                    // The value "1" later marks the card as out of stock and disables its buttons.
                    bo.setOut_of_stock(!productJson.getString("outof_stock").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("outof_stock").toString().trim().equalsIgnoreCase("") ? productJson.getString("outof_stock") : "0");
                    bo.setDepartment(productJson.getString("department"));
                    bo.setSubcatid(productJson.getString("subcat"));
                    bo.setProtodyoff(productJson.getString("todayoffer"));
                    bo.setProofamt(productJson.getString("subcat"));
                    bo.setProlike(productJson.getString("like"));
                    bo.setBrandid(productJson.getString("bid"));


                    // This stores the literal text "details", not the JSON value. The units are
                    // read from the array below.
                    bo.setDetails("details");
                    Log.i("details", productJson.getString("details"));


                    // getString returns the JSON text of the array, so this test only rules out a
                    // JSON null or an empty string. Any other non-array value makes getJSONArray
                    // throw. When the test fails, spin_data is not assigned here, but
                    // onBindViewHolder calls spin_data.size() on it.
                    if (!productJson.getString("details").trim().equalsIgnoreCase("null") && !productJson.getString("details").trim().equals("")) {

                        spin_data = new ArrayList<>();

                            JSONArray detailsArray = productJson.getJSONArray("details");

                            // Each unit keeps its price, mrp and stock as strings. They are parsed
                            // with Double.parseDouble only when a card shows them or adds them to
                            // the cart.
                            for (int k = 0; k < detailsArray.length(); k++) {
                                JSONObject unitJson = detailsArray.getJSONObject(k);
                                pojo = new Pojo();
                                pojo.setUnit_mes(unitJson.getString("unit_mes"));
                                pojo.setPrice(unitJson.getString("price"));
                                pojo.setMrp(unitJson.getString("mrp"));
                                pojo.setStock(unitJson.getString("stock"));
                                // An empty offer price means no discount; it is kept as "0", which the
                                // price code parses.
                                pojo.setOffer_price(unitJson.getString("offer_price").isEmpty() ? "0" : unitJson.getString("offer_price"));
                                pojo.setOffer_name(unitJson.getString("offer_name"));

                                spin_data.add(pojo);

                            }
                        // The unit list goes into a public field of ProductBo. The card's spinner
                        // adapter and the price code index it by the spinner's selected position.
                        bo.spin_data= spin_data;

                    }
                    else{
                        Log.i("details", productJson.getString("details"));
                    }

                    pro_data.add(bo);

                }
                // A vertical staggered grid with two columns. Each card's height follows its own
                // content.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(recyclerView, pro_data));


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
           // This branch runs only when the argument is empty or "null". An empty JSON array "[]"
           // gives an empty grid with nodata still hidden.
           nodata.setVisibility(View.VISIBLE);
         }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the grid like onCreateView, but with three differences: it reads the id from "pid",
     * it does not parse "details" (so spin_data is left unset), and on a JSON error it dismisses
     * the host's dialog.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        Product = getArguments().getString("products");
        pro_data = new ArrayList<ProductBo>();

        if (!Product.equalsIgnoreCase("") && !Product.equalsIgnoreCase("null")){

            try {
                JSONArray productArray = new JSONArray(Product);

                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject productJson = productArray.getJSONObject(i);
                    ProductBo bo = new ProductBo();
                    bo.setProid(productJson.getString("pid"));
                    bo.setProname(productJson.getString("pname"));
                    bo.setProimg(Appconstants.POVA_IMAGEDOMAIN+productJson.getString("image"));
                    bo.setProamt(!productJson.getString("price").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("price").toString().trim().equalsIgnoreCase("") ? productJson.getString("price") : "0");
                    bo.setProcommission(!productJson.getString("commission").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("commission").toString().trim().equalsIgnoreCase("") ? productJson.getString("commission") : "0");
                    bo.setGst(!productJson.getString("gst").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("gst").toString().trim().equalsIgnoreCase("") ? productJson.getString("gst") : "0");
                    bo.setOffprice(!productJson.getString("offprice").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("offprice").toString().trim().equalsIgnoreCase("") ? productJson.getString("offprice") : "0");
                    bo.setOut_of_stock(!productJson.getString("outof_stock").toString().trim().equalsIgnoreCase("null")
                            && !productJson.getString("outof_stock").toString().trim().equalsIgnoreCase("") ? productJson.getString("outof_stock") : "0");
                    bo.setDepartment(productJson.getString("department"));
                    bo.setSubcatid(productJson.getString("subcat"));
                    bo.setProtodyoff(productJson.getString("todayoffer"));
                    bo.setProofamt(productJson.getString("subcat"));
                    bo.setProlike(productJson.getString("like"));
                    bo.setBrandid(productJson.getString("bid"));


                    bo.setDetails("details");

                    pro_data.add(bo);

                }
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(recyclerView, pro_data));


            } catch (JSONException e) {
                e.printStackTrace();
                // This dismisses the dialog field of the host activity, not the dialog built in
                // onCreateView.
                mActivity.dialog.dismiss();
            }

        }


    }

    /**
     * Binds one ProductBo to one card. It fills in the prices, the stock state, a spinner of units
     * and the cart count. It also attaches the plus and minus handlers, which update the cart
     * database and then the host's count and total.
     */
    public class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * The list passed to the constructor, used as given. getItemCount and every bind read it
         * directly.
         */
        private ArrayList<ProductBo> mValues;
        private RecyclerView mRecyclerView;
        Utils utils;
        DBController dbCon;
        SharedPreferences shp;
        SharedPreferences.Editor edit;
        /**
         * Read from the host intent's extras on each bind. The dialog's Yes handler passes them on
         * to NewSubCategory.
         */
        private String tyepid, vendorid;
        String[] spiinerval = {"1 KG", "2 KG", "3 KG","4 KG"};
        /**
         * Scratch values written on each bind and logged there.
         */
        String  unit_mes ="", price ="", mrp ="",stock ="",offer_price = "",offer_name = "",details ="";
        String restrictvendorjson;


        /**
         * The Utils and DBController here are built from the static host activity, not from the
         * RecyclerView's context.
         */
        public SimpleStringRecyclerViewAdapter(RecyclerView recyclerView, ArrayList<ProductBo> items
       ) {
            mValues = items;

            System.out.println("Mvaluew"+mValues.toString());
            mRecyclerView = recyclerView;
            utils = new Utils(mActivity);
            dbCon = new DBController(mActivity);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            return new ViewHolder(view);
        }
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

            // The host activity's intent must carry extras. getExtras() can return null, and the
            // call on it is not guarded.
            tyepid = getActivity().getIntent().getExtras().getString("typeid");
            vendorid = getActivity().getIntent().getExtras().getString("vendorid");
            Log.e("Imagevaluessss",tyepid+",   "+vendorid);


            unit_mes = mValues.get(position).getUnit_mes();
            price= mValues.get(position).getPrice();
            mrp= mValues.get(position).getMrp();
            stock = mValues.get(position).getStock();
            offer_price= mValues.get(position).getOffer_price();
            offer_name= mValues.get(position).getOffer_name();




            if (!mValues.get(position).getDetails().equals("")) {
                unit_mes = mValues.get(position).getUnit_mes();
                details = mValues.get(position).getDetails();
            }
            else {
                unit_mes="Empty";
                unit_mes = "";
            }

            Log.i("ItemClick", unit_mes + "   " + price + "   " + mrp + "    " + stock + "   " + offer_price + "   " + offer_name);


            // This product's units; the selection listener below reads them.
            final ArrayList<Pojo> spin_data = mValues.get(position).spin_data;

           // This requires the product's spin_data to be set, which happens only when its
           // "details" were not null or empty.
           Log.e("spindate",String.valueOf(spin_data.size()));
            cartlist = new ArrayList<>();


            // Any failure while loading leaves cartlist as the empty list created just above, so
            // the cart-dependent steps below are skipped.
            try {
                cartlist = dbCon.getCartList();
            } catch (Exception e) {
            }



            // The spinner shows this product's unit list. A Spinner usually reports its first
            // selection after layout, so onItemSelected also runs for a card nobody has touched.
            final TypeSpinnerAdapter adapter = new TypeSpinnerAdapter(mActivity, R.layout.spinner_item, mValues.get(position).spin_data);

            holder.spinnervalues.setAdapter(adapter);
            holder.spinnervalues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        Log.e("value get", spin_data.get(pos).getPrice());
                    } catch (Exception e) {
                    }


                    // The strike-through is cleared first, so a reused card does not keep it from
                    // a product it showed before.
                    holder.offer.setPaintFlags(holder.offer.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    try {

                        // When the selected unit has an offer, holder.price shows the offer in
                        // green and holder.offer shows the regular price struck through. For
                        // example, price "100" with offer_price "80" gives a green "Rs.80.00" and
                        // a struck-through "Rs.100.00".
                        if(!spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price().equals("0") && !spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price().isEmpty()) {
                            holder.offer.setVisibility(View.VISIBLE);
                            holder.price.setVisibility(View.VISIBLE);
                           holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price())));
                            holder.offer.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.price.setTextColor(getResources().getColor(R.color.green));
                        }else {
                            holder.price.setVisibility(View.GONE);
                        }
                        // Both labels are set again whether or not there is an offer. A price that
                        // does not parse, such as "", throws NumberFormatException, and the empty
                        // catch then skips everything after it, including the cart update.
                        holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice())));
                        holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price())));

                        // With an empty cart, get(0) throws. The catch then ends the handler, so
                        // no cart update runs in that case either.
                        System.out.println("getcatr"+String.valueOf(dbCon.getCartList().get(0)));


                        // The update runs whenever the cart has any rows. The database call is
                        // keyed by this product's id, so a product with no cart row has nothing
                        // written for it here.
                        if (!cartlist.isEmpty()) {
                            Log.e("Value selected",cartlist.size() + " rows");
                            Log.e("Value selected2",mValues.get(position).getProid());
                            Log.e("Value selected3",String.valueOf(holder.spinnervalues.getSelectedItemPosition()));

                                        String spiproid = mValues.get(position).getProid();
                                      // Amounts are formatted to two decimals before the
                                      // comparison below. An offer of "0" becomes "0.00" and the
                                      // regular price is kept; "80" becomes "80.00" and replaces
                                      // it.
                                      String offamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price()));
                                    String proamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice()));

                                    // prefer the offer price unless it is zero or missing
                                    if (offamt.equals("0.00") || offamt.isEmpty()) {
                                        proamt = proamt;
                                    } else {
                                        proamt = offamt;
                                    }

                                    // The unit index is stored as text. The bind code later parses
                                    // it back with Integer.parseInt and passes it to setSelection.
                                    String unitpos = String.valueOf(holder.spinnervalues.getSelectedItemPosition());

                            dbCon.updateCarts(unitpos,proamt,spiproid);
                            // Unit prices can differ, so changing the unit changes the row's
                            // amount, and the total is summed again from the database.
                            settotal();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            holder.pname.setText(mValues.get(position).getProname().toString());
            holder.commission.setText(mValues.get(position).getProcommission().toString());

            // An empty todayoffer hides the label. A value of "10" shows "Offer :10%".
            if (mValues.get(position).getProtodyoff().equals("")) {
                holder.offername.setVisibility(View.GONE);
            } else {

                    holder.offername.setText("Offer :" + mValues.get(position).getProtodyoff() + "%");

            }

            if (mValues.get(position).getProamt().toString().equals("") || mValues.get(position).getProamt().toString().equals("0.00")) {
                holder.price.setVisibility(View.INVISIBLE);
                holder.price.setText("\u20B9 " + mValues.get(position).getProamt().toString());
            }

            // Picasso loads the image URL into the Fresco view, with the launcher icon as a
            // placeholder and no fade-in.
            Picasso.with(mActivity).load(mValues.get(position).getProimg()).placeholder(R.mipmap.ic_launcher).noFade().into(holder.mImageView);

            // Both branches set every view's state, because a reused holder would otherwise keep
            // the overlay and the disabled buttons of the product it showed before.
            if (mValues.get(position).getOut_of_stock().equalsIgnoreCase("1")) {
                holder.no_stock_lay1.setVisibility(View.VISIBLE);
                holder.no_stock_lay2.setVisibility(View.VISIBLE);
                holder.mLayoutItem.setEnabled(false);
                holder.plus.setEnabled(false);
                holder.minus.setEnabled(false);
            } else {
                holder.no_stock_lay1.setVisibility(View.GONE);
                holder.no_stock_lay2.setVisibility(View.GONE);
                holder.mLayoutItem.setEnabled(true);
                holder.plus.setEnabled(true);
                holder.minus.setEnabled(true);
            }

            // Parsing turns a missing commission into "0", which hides the commission row.
            if (mValues.get(position).getProcommission().equalsIgnoreCase("0")) {
                holder.commission_lay.setVisibility(View.GONE);
            } else {
                holder.commission_lay.setVisibility(View.VISIBLE);
            }

            // When the product-level offprice is set, the labels come from the spinner's selected
            // unit. This expects at least one unit: with an empty list the selected position is
            // -1, and spin_data.get throws.
            if (!mValues.get(position).getOffprice().equalsIgnoreCase("")
                    && !mValues.get(position).getOffprice().equalsIgnoreCase("0.00")
                    && !mValues.get(position).getOffprice().equalsIgnoreCase("0")) {

                holder.price.setVisibility(View.VISIBLE);
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price())));
                holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice())));

            } else {
                // proamt was defaulted to "0" during parsing when it was null or blank, so
                // parseDouble receives a number in that case.
                holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(mValues.get(position).getProamt())));
                holder.price.setVisibility(View.INVISIBLE);
                if (!cartlist.isEmpty()) {
                    // restore the amount and unit already stored in the cart for this product
                    for (int i = 0; i < cartlist.size(); i++) {
                        Log.e("cartlist proid", cartlist.get(i).getProid());
                        Log.e("cartlist2 proid", mValues.get(position).getProid());
                        if (cartlist.get(i).getProid().equals(mValues.get(position).getProid())) {
                            Log.e("spiprbb getProamt", cartlist.get(i).getPos());
                            holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(cartlist.get(i).getProamt())));
                            // The stored position must be a valid index into this product's unit
                            // list, or setSelection fails. Rows put in from other screens store ""
                            // and keep the first unit.
                            if (!cartlist.get(i).getPos().equals("")) {
                                // Setting the selection fires onItemSelected. That rewrites both
                                // price labels from the restored unit and, since the cart is not
                                // empty, writes the unit and amount back to this row.
                                holder.spinnervalues.setSelection(Integer.parseInt(cartlist.get(i).getPos()));
                            }
                        }
                    }
                }


            }

            // The count label shows the product's cart count, or 0 when it is not in the cart (a
            // recycled card would otherwise keep the count of the product it showed before).
            if (dbCon.checkItem(mValues.get(position).getProid())) {
                holder.count.setText("" + dbCon.getCateCount(mValues.get(position).getProid()));
                mActivity.cartcount();
                settotal();
            } else {
                holder.count.setText("0");
            }

            // Steps the count down, using the number shown on the card as the current count. If
            // the label shows "3", the row is updated to 2 and the label reloads "2" from the
            // database. If it shows "1", the row is deleted, but only when the database count is
            // also 1. If it shows "0", nothing is written.
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String pid = mValues.get(position).getProid();
                    String pname = mValues.get(position).getProname();
                    String img = mValues.get(position).getProimg();

                    Log.i("valllllllasdas", "" + pid + "         " + dbCon.getCateCount(pid));

                    if (Integer.parseInt(holder.count.getText().toString().trim()) - 1 > 0) {
                        dbCon.updateCart(Integer.parseInt(holder.count.getText().toString().trim()) - 1, pid);
                        holder.count.setText("" + dbCon.getCateCount(pid));
                    } else if (dbCon.getCateCount(pid) == 1) {
                        dbCon.delCart(pid);
                        holder.count.setText("0");
                    }

                    // The label is always reloaded from the database, whichever branch ran.
                    holder.count.setText("" + dbCon.getCateCount(pid));
                    mActivity.cartcount();
                    settotal();
                    // When the cart is empty, the store lock is cleared so the next add may come
                    // from any store. While other products remain in the cart it stays.
                    if (dbCon.getOverAll() == 0) {
                        // These are the adapter's shp and edit. Only the stored preference is
                        // cleared here; the adapter's restrictvendorjson field keeps its value
                        // until a new ViewHolder reads the preference again.
                        edit = shp.edit();
                        edit.putString("restrictvendorjson", "");
                        edit.commit();
                    }
                }
            });

            // Adds one unit of the product. With no store lock, or with a lock equal to this
            // screen's sub_vendorid, it adds at once. With a different lock it asks first, unless
            // the cart total reads "0".
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (restrictvendorjson.equals("")) {
                        String pid = mValues.get(position).getProid();
                        String pname = mValues.get(position).getProname();
                        String pprice = "";
                        // Worked example: offer_price "80" and price "100" give offamt "80.00",
                        // and the row is priced at "80.00". An offer_price of "0" gives "0.00",
                        // and the row is priced at "100.00".
                        String offamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price()));
                        String proamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice()));

                        if (offamt.equals("0.00") || offamt.isEmpty()) {
                            proamt = proamt;
                        } else {
                            proamt = offamt;
                        }

                        pprice = proamt;


                        String pimg = mValues.get(position).getProimg();
                        String scatid = mValues.get(position).getSubcatid();
                        String venid = sub_vendorid;
                        String unitpos = String.valueOf(holder.spinnervalues.getSelectedItemPosition());
                        Log.e("unitpos",unitpos);
                        Log.e("restrictedvendor",pid);
                        Log.e("offeramount",offamt);

                        Log.i("valllllllasdas", "" + dbCon.checkItem(pid) + "         " + dbCon.getCateCount(pid));
                        // A new row starts at count 1 and stores the price, image, subcategory,
                        // store and unit position. An existing row is only given its count plus
                        // one, so its saved price and unit are not changed here.
                        if (!dbCon.checkItem(pid)) {
                     dbCon.insertCart(pid, "1", pname, ""+pprice, 1, pimg, scatid, venid,unitpos);
                        } else {
                            dbCon.updateCart(dbCon.getCateCount(pid) + 1, pid);
                        }

                        // The label shows the database count, not a local value incremented by
                        // one.
                        holder.count.setText("" + dbCon.getCateCount(pid));
                        mActivity.cartcount();
                        settotal();
                    } else if (!restrictvendorjson.equals("")){

                        // The lock matches this screen's store, so the product is added under the
                        // same rules as when there is no lock.
                        if (sub_vendorid.equals(restrictvendorjson)) {
                            String pid = mValues.get(position).getProid();
                            String pname = mValues.get(position).getProname();
                            String pprice = "";
                            String offamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price()));
                            String proamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice()));

                            // As with no lock, the offer price wins unless it formats to "0.00".
                            if (offamt.equals("0.00") || offamt.isEmpty()) {
                                proamt = proamt;
                            } else {
                                proamt = offamt;
                            }

                            pprice = proamt;

                            String pimg = mValues.get(position).getProimg();
                            String scatid = mValues.get(position).getSubcatid();
                            String venid = sub_vendorid;
                            String unitpos = String.valueOf(holder.spinnervalues.getSelectedItemPosition());
                            Log.e("unitpos",unitpos);
                            Log.e("restrictedvendor",venid);

                            Log.i("valllllllasdas", "" + dbCon.checkItem(pid) + "         " + dbCon.getCateCount(pid));
                            if (!dbCon.checkItem(pid)) {
                                dbCon.insertCart(pid, "1", pname, ""+pprice, 1, pimg, scatid, venid,unitpos);
                            } else {
                                dbCon.updateCart(dbCon.getCateCount(pid) + 1, pid);
                            }

                            holder.count.setText("" + dbCon.getCateCount(pid));
                            mActivity.cartcount();
                            settotal();
                        }
                        else if (!sub_vendorid.equals(restrictvendorjson)) {
                            String restri = sub_vendorid;
                            // The cart total is turned into text. The dialog appears unless that
                            // text is exactly "0".
                            String overamt = String.valueOf(dbCon.getOverAll());
                            if (!overamt.equals("0")) {


                                // The dialog cannot be dismissed by tapping outside it, so the
                                // user must pick Yes or No.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                                alertDialogBuilder.setTitle("Replace cart items ?");


                                alertDialogBuilder.
                                        setMessage("Your cart contains items from another store . Do you want to discard the selection and add items from this store ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {


                                                        // Yes empties the whole cart and clears the lock,
                                                        // both in preferences and in the adapter's field. It
                                                        // then adds this product as the first row and opens
                                                        // NewSubCategory.
                                                        dbCon.deleteAll();
                                                        edit = shp.edit();
                                                        edit.putString("restrictvendorjson", "");
                                                        edit.commit();
                                                        restrictvendorjson = "";

                                                        String pid = mValues.get(position).getProid();
                                                        String pname = mValues.get(position).getProname();
                                                        String pprice = "";
                                                        String offamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price()));
                                                        String proamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice()));

                                                            // The offer price is used unless it formats to
                                                            // "0.00", in which case the regular price is used.
                                                            if (offamt.equals("0.00") || offamt.isEmpty()) {
                                                                offamt = proamt;
                                                            } else {
                                                                offamt = offamt;
                                                            }

                                                            pprice = offamt;

                                                        String pimg = mValues.get(position).getProimg();
                                                        String scatid = mValues.get(position).getSubcatid();
                                                        String venid = sub_vendorid;
                                                        String unitpos = String.valueOf(holder.spinnervalues.getSelectedItemPosition());
                                                        Log.e("unitpos",unitpos);
                                                        Log.e("restrictedvendor",venid);

                                                        Log.i("valllllllasdas", "" + dbCon.checkItem(pid) + "         " + dbCon.getCateCount(pid));
                                                        if (!dbCon.checkItem(pid)) {
                                                            dbCon.insertCart(pid, "1", pname, ""+pprice, 1, pimg, scatid, venid,unitpos);
                                                        } else {
                                                            dbCon.updateCart(dbCon.getCateCount(pid) + 1, pid);
                                                        }

                                                        holder.count.setText("" + dbCon.getCateCount(pid));
                                                        mActivity.cartcount();
                                                        settotal();

                                                        // The new screen gets the typeid and vendorid that
                                                        // were read from the host intent when the card was
                                                        // bound.
                                                        Intent intent = new Intent(mActivity, NewSubCategory.class);
                                                        intent.putExtra("typeid", tyepid);
                                                        intent.putExtra("vendorid", vendorid);
                                                        mActivity.startActivity(intent);

                                                    }
                                                })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // No leaves the cart as it is and opens JewelHome
                                                // without passing any extras.
                                                Intent intent = new Intent(mActivity, JewelHome.class);
                                                mActivity.startActivity(intent);

                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else if (sub_vendorid.equals(restri)) {

                                String pid = mValues.get(position).getProid();
                                String pname = mValues.get(position).getProname();
                                String pprice = "";
                                 String offamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getOffer_price()));
                                 String proamt = String.format("%.2f", Double.parseDouble(mValues.get(position).spin_data.get(holder.spinnervalues.getSelectedItemPosition()).getPrice()));

                                 if (offamt.equals("0.00") || offamt.isEmpty()) {
                                     proamt = proamt;
                                 } else {
                                     proamt = offamt;
                                 }

                                 pprice = proamt;

                                String pimg = mValues.get(position).getProimg();
                                String scatid = mValues.get(position).getSubcatid();
                                String venid = sub_vendorid;
                                String unitpos = String.valueOf(holder.spinnervalues.getSelectedItemPosition());
                                Log.e("unitpos",unitpos);
                                Log.e("restrictedvendor",venid);

                                Log.i("valllllllasdas", "" + dbCon.checkItem(pid) + "         " + dbCon.getCateCount(pid));
                                if (!dbCon.checkItem(pid)) {
                                    // The same insert-or-increment step as the other branches. The
                                    // row is saved under this screen's sub_vendorid.
                                    dbCon.insertCart(pid, "1", pname, ""+pprice, 1, pimg, scatid, venid,unitpos);
                                } else {
                                    dbCon.updateCart(dbCon.getCateCount(pid) + 1, pid);
                                }

                                holder.count.setText("" + dbCon.getCateCount(pid));
                                mActivity.cartcount();
                                settotal();
                            }

                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // One card for each product in the list given to the constructor.
            return mValues.size();
        }

        /**
         * Holds a card's views, looked up once when the card is created. Creating a holder also
         * reloads the adapter's store lock from preferences, so the plus handler uses the value
         * read by the most recently created holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final SimpleDraweeView mImageView;
            public final LinearLayout mLayoutItem;
            public final TextView plus, minus, count, pname, commission, price, offer,offername;
            LinearLayout commission_lay, no_stock_lay1, no_stock_lay2;
            Spinner spinnervalues;
            List<String> spiinervalues;

            public ViewHolder(View view) {
                super(view);
                mView = view;

                mImageView = (SimpleDraweeView) view.findViewById(R.id.image1);
                mLayoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
                plus = (TextView) view.findViewById(R.id.plus);
                minus = (TextView) view.findViewById(R.id.minus);
                count = (TextView) view.findViewById(R.id.count);

                pname = (TextView) view.findViewById(R.id.pname);
                commission = (TextView) view.findViewById(R.id.commission);
                price = (TextView) view.findViewById(R.id.price);
                offer= (TextView) view.findViewById(R.id.offer);
                offername= (TextView) view.findViewById(R.id.offername);

                commission_lay = (LinearLayout) view.findViewById(R.id.commission_lay);
                no_stock_lay1 = (LinearLayout) view.findViewById(R.id.no_stock_lay1);
                no_stock_lay2 = (LinearLayout) view.findViewById(R.id.no_stock_lay2);

                spinnervalues = (Spinner) view.findViewById(R.id.spinnervalues);

                // shp and restrictvendorjson here are the enclosing adapter's fields, not the
                // ViewHolder's or the fragment's.
                shp = mActivity.getSharedPreferences(
                        "UserInfo", Context.MODE_PRIVATE);
                restrictvendorjson = shp.getString("restrictvendorjson", "");
                Log.e("restrictvendorjson",restrictvendorjson);


            }
        }
    }


    /**
     * Sums count times amount over every cart row and passes the result to the host's
     * cartcounttot. For rows of (2, "80.00") and (1, "100.00") it sends 260.0. It replaces the
     * shared cartlist field. If the cart is empty or fails to load, cartcounttot is not called,
     * and the host keeps its previous total.
     */
    public void settotal() {
        cartlist = new ArrayList<>();
        double count, amt;
        cartlist.clear();
        try {
            cartlist = dbCon.getCartList();
        } catch (Exception e) {

        }

        double total = 0;
        if (cartlist.size() > 0) {
            for (int i = 0; i < cartlist.size(); i++) {

                count = cartlist.get(i).getProcount();
                // Amounts are stored as text by the plus and spinner handlers, so they are parsed
                // here for each row.
                amt = Double.parseDouble(cartlist.get(i).getProamt());

                total = total + (count * amt);

            }
            mActivity.cartcounttot(total);
        }
    }
}

/*
 * Builds a sales cart on one screen and posts it to a server as a single sale. The add dialog from
 * `showadddialog` sends the user to `searchdialog`, first to pick a category and then a product.
 * Each pick fills the dialog's fields and the shared ids `cat_id_str` and `product_id_str`.
 * Confirmed lines go into `saleslist`, and `drawsaleslist` then redraws the rows and recomputes
 * `totalvalue` through `setTotal`. The three `AsyncTask` classes read these fields off the main
 * thread and report back through views the dialogs assigned to fields.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.adapter.SearchCategoryAdapter;
import com.syvevel.vasantham.adapter.SearchProductsAdapter;
import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.bo.SalesBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesActivity extends MainView {
    TextView menutitle;
    ImageView menuimg;
    LinearLayout menulay;
    Utils utils;
    LinearLayout progress_lay;
    TextView nosale;
    LinearLayout saleslistvw;
    /**
     * Cart lines in the order they were added; the row views, the total and the posted JSON array
     * all walk this list by index.
     */
    ArrayList<SalesBo> saleslist;
    /**
     * Search results for the open product or category search; list clicks index straight into
     * these, so they must keep the adapter's order.
     */
    ArrayList<ProductBo> prolist;
    ArrayList<CategoryBo> catlist;
    FloatingActionButton add_but;
    RadioGroup paymet_type;
    /**
     * Empty until a payment radio is checked; the submit handler refuses to post while it is
     * blank.
     */
    String payment_type_str="";
    Button submit_but;
    Dialog product_dialog;
    TextView category_name_txt,product_name_txt,product_price_txt,product_total_txt;
    EditText product_qty_txt;
    Button add_pro_but;
    TextView sales_total_txt;
    /**
     * Server id of the picked category; `GetProTask` sends it so the product search is limited to
     * that category.
     */
    String cat_id_str="";
    String product_id_str="";
    /**
     * Cart total cached by `setTotal` and sent as the `receipt` value, so it must be recomputed
     * whenever `saleslist` changes.
     */
    double totalvalue=0.0;
    Dialog search_dialog;
    ListView search_listvw;
    TextView nodata;
    LinearLayout retry_lay;
    TextView retry_but;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_sales);
        saleslistvw=findViewById(R.id.salslistvw);
        sales_total_txt=findViewById(R.id.total);
        paymet_type=findViewById(R.id.typegroup);
        submit_but=findViewById(R.id.save);
        add_but=findViewById(R.id.addsales);
        nosale=findViewById(R.id.nodata);
        sales_total_txt=findViewById(R.id.total);
        setmenu();
        saleslist=new ArrayList<>();
        setprogrssdialog();
        // Shows `Rs.0.00` at once, because the list is still empty.
        setTotal();

        paymet_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than the cash radio counts as `Receipt`, so a third radio
                // in the group would also map to `Receipt`.
                if(i==R.id.cashradio)
                {
                    payment_type_str="Cash";
                }
                else
                {
                    payment_type_str="Receipt";
                }
            }
        });
        add_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showadddialog();
            }
        });

        submit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs a payment type but does not check the list here; an empty cart is
                // blocked only because `drawsaleslist` hides this button.
                if(payment_type_str.trim().length()>0)
                {
                    // The progress shown here is dismissed in `AddSalesTask.onPostExecute`, on
                    // success and on failure alike.
                    showprogress();
                    new AddSalesTask().execute();
                }
                else {
                    Toast.makeText(SalesActivity.this,"Please select payment type.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the shared header bar to read `Cart` and makes its menu area act as Back.
     */
    public void setmenu()
    {
        utils=new Utils(getApplicationContext());
        menutitle=findViewById(R.id.menutitle);
        menuimg=findViewById(R.id.menuimg);
        menulay=findViewById(R.id.menu);
        menutitle.setText("Cart");

        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
    /**
     * Rebuilds every cart row from `saleslist` and toggles the submit button against the
     * empty-list message; call it after any change to the list.
     */
    public void drawsaleslist()
    {
        // Clears the old rows first, or each redraw would append duplicates of lines already
        // shown.
        saleslistvw.removeAllViews();
        if(saleslist.size()>0)
        {
            submit_but.setVisibility(View.VISIBLE);
            nosale.setVisibility(View.GONE);
            for(int i=0;i<saleslist.size();i++)
            {
                View view=getLayoutInflater().inflate(R.layout.sales_item,null);
                TextView proname=view.findViewById(R.id.proname);
                TextView proqty=view.findViewById(R.id.proqty);
                TextView prototal=view.findViewById(R.id.prototal);
                proname.setText(saleslist.get(i).getProname()+" ( "+saleslist.get(i).getCatname()+" )");
                // Shows quantity times unit price, e.g. `3 X 12.5`; the price is the string stored
                // when the line was added.
                proqty.setText(saleslist.get(i).getProqty()+" X "+saleslist.get(i).getProprice());
                // Line total formatted to two decimals, e.g. 3 × 12.5 gives `Rs.37.50`.
                prototal.setText(String.format("Rs.%.2f", (saleslist.get(i).getProqty()*Double.parseDouble(saleslist.get(i).getProprice()))));
                saleslistvw.addView(view);
            }
        }
        else {
            submit_but.setVisibility(View.GONE);
            nosale.setVisibility(View.VISIBLE);
        }
        // Keeps the shown total and `totalvalue` in step with the rows just drawn.
        setTotal();
    }

    public void setTotal()
    {
        totalvalue=0.0;
        if(saleslist.size()>0)
        {
            for(int i=0;i<saleslist.size();i++)
            {
                totalvalue=totalvalue+(saleslist.get(i).getProqty()*Double.parseDouble(saleslist.get(i).getProprice()));
            }
        }
        sales_total_txt.setText(""+String.format("Rs.%.2f", totalvalue));
    }

    /**
     * Opens a full-screen, non-cancelable dialog for entering one cart line. Category and product
     * come from search dialogs, the quantity is typed in, and a live line total is shown.
     */
    public void showadddialog()
    {
        product_dialog = new Dialog(this);
        product_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        product_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View viewlay = getLayoutInflater().inflate(R.layout.add_new_sales_dialog, null);
        TextView tv=viewlay.findViewById(R.id.menutitle);
        ImageView iv=viewlay.findViewById(R.id.menuimg);
        LinearLayout ll=viewlay.findViewById(R.id.menu);
        tv.setText("Add New");
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // These views are stored in fields so that `searchdialog` can fill them when the user
        // picks an item.
        category_name_txt=viewlay.findViewById(R.id.category);
        product_name_txt=viewlay.findViewById(R.id.proname);
        product_price_txt=viewlay.findViewById(R.id.proprice);
        product_total_txt=viewlay.findViewById(R.id.total);
        product_qty_txt=viewlay.findViewById(R.id.qty);
        add_pro_but=viewlay.findViewById(R.id.addnew);
        // Clears the ids of any earlier pick so a new line never reuses another line's category or
        // product id.
        cat_id_str="";
        product_id_str="";

        product_dialog.setContentView(viewlay);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dheight = metrics.widthPixels;
        // Not cancelable, so only the header's dismiss listener or a successful add closes it.
        product_dialog.setCancelable(false);
        product_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        product_dialog.show();
        // Replaces the Back listener set above; from here on the header closes only this dialog.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                product_dialog.dismiss();
            }
        });
        category_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchdialog("Category");
            }
        });
        product_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A product search needs a chosen category, because `GetProTask` filters by
                // `cat_id_str`.
                if(category_name_txt.getText().toString().trim().length()>0)
                {
                    searchdialog("Product");
                }
                else {
                    Toast.makeText(SalesActivity.this,"Category name should not be empty.",Toast.LENGTH_SHORT).show();
                }

            }
        });

        product_qty_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the line total on each edit from quantity times the shown price, e.g.
                // qty 4 at price 2.50 gives `10.00`. Clearing the field resets it to `0`.
                String txt = editable.toString().trim();
                if(editable.length()>0)
                {
                    // Right after a category pick the price text is `0`, so any quantity gives
                    // `0.00` until a product is chosen.
                    product_total_txt.setText(String.format("%.2f", (Integer.parseInt(txt)*Double.parseDouble(product_price_txt.getText().toString().trim()))));
                }
                else {
                    product_total_txt.setText("0");
                }
            }
        });

        add_pro_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each required field gets or loses its error marker on its own, so all three
                // problems can show at once.
                if(category_name_txt.getText().toString().trim().length()==0)
                {
                    category_name_txt.setError("Category name should not be empty.");
                }
                else {
                    category_name_txt.setError(null);
                }
                if(product_name_txt.getText().toString().trim().length()==0)
                {
                    product_name_txt.setError("Product name should not be empty.");
                }
                else {
                    product_name_txt.setError(null);
                }
                if(product_qty_txt.getText().toString().trim().length()==0)
                {
                    product_qty_txt.setError("Qty should not be empty.");
                }
                else {
                    product_qty_txt.setError(null);
                }

                // Price and total are checked as well, even though they have no error marker,
                // before a line is accepted.
                if(category_name_txt.getText().toString().trim().length()>0 && product_name_txt.getText().toString().trim().length()>0 && product_qty_txt.getText().toString().trim().length()>0 && product_price_txt.getText().toString().trim().length()>0 && product_total_txt.getText().toString().trim().length()>0)
                {
                    boolean ifexist=false;
                    for(int i=0;i<saleslist.size();i++)
                    {
                        // Duplicates are found by product name with case ignored, so `Rice` and
                        // `rice` count as the same line and the second is refused.
                        if(saleslist.get(i).getProname().equalsIgnoreCase(product_name_txt.getText().toString().trim()))
                        {
                            ifexist=true;
                            break;
                        }
                    }
                    if(!ifexist)
                    {
                        SalesBo s=new SalesBo();
                        s.setCatid(cat_id_str);
                        s.setCatname(category_name_txt.getText().toString().trim());
                        s.setProid(product_id_str);
                        s.setProname(product_name_txt.getText().toString().trim());
                        // Parsing and re-printing the price normalises it, e.g. `12` is stored as
                        // `12.0` and `12.5` stays `12.5`.
                        s.setProprice(""+Double.parseDouble(product_price_txt.getText().toString().trim()));
                        s.setProqty(Integer.parseInt(product_qty_txt.getText().toString().trim()));
                        saleslist.add(s);
                        product_dialog.dismiss();
                        // The dialog closes before the redraw, which also refreshes the total.
                        drawsaleslist();
                    }
                    else {
                        Toast.makeText(SalesActivity.this,"Product already exist.",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(SalesActivity.this,"Enter all mandatory fields.",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Opens a search dialog for `Product` or `Category`, loads the matching list from the server
     * and writes the clicked item back into the add dialog. Any other value opens the dialog but
     * loads nothing.
     */
    public void searchdialog(String value)
    {
        search_dialog = new Dialog(this);
        search_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        search_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View viewlay = getLayoutInflater().inflate(R.layout.search_dialog, null);
        TextView tv=viewlay.findViewById(R.id.menutitle1);
        EditText search=viewlay.findViewById(R.id.menutitle);
        ImageView iv=viewlay.findViewById(R.id.menuimg);
        LinearLayout ll=viewlay.findViewById(R.id.menu);
        // These fields are reassigned on every search, so the task callbacks always update the
        // dialog opened most recently.
        progress_lay=viewlay.findViewById(R.id.progresslay);
        retry_lay=viewlay.findViewById(R.id.retrylay);
        search_listvw=viewlay.findViewById(R.id.prolistvw);
        nodata=viewlay.findViewById(R.id.nodata);
        retry_but=viewlay.findViewById(R.id.retry);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        search_dialog.setContentView(viewlay);
        search_dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dwidth = metrics.widthPixels-70;
        int dheight = metrics.heightPixels-70;
        search_dialog.setCancelable(false);
        search_dialog.getWindow().setLayout(dwidth, dheight);
        search_dialog.show();
        nodata.setVisibility(View.GONE);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_dialog.dismiss();
            }
        });

        if(value.equalsIgnoreCase("Product"))
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText("Products");
            // A fresh list before each load keeps results from an earlier search out of the click
            // indexes.
            prolist=new ArrayList<>();
            new GetProTask().execute("Product");
        }
        else if(value.equalsIgnoreCase("Category"))
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText("Categories");
            catlist=new ArrayList<>();
            new GetCatTask().execute("Category");
        }

        retry_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry_lay.setVisibility(View.GONE);
                progress_lay.setVisibility(View.VISIBLE);
                if(value.equalsIgnoreCase("Product"))
                {
                    // Retry also starts from a new list, so rows a failed parse had already added
                    // are dropped.
                    prolist=new ArrayList<>();
                    new GetProTask().execute("Product");
                }
                else if(value.equalsIgnoreCase("Category"))
                {
                    catlist=new ArrayList<>();
                    new GetCatTask().execute("Category");
                }
            }
        });

        search_listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(value.equalsIgnoreCase("Product"))
                {
                    // Keeps the product's id, name and price and clears the quantity and total,
                    // since the old quantity was priced for another product.
                    product_id_str=prolist.get(i).getProid();
                    product_name_txt.setText(""+prolist.get(i).getProname());
                    product_price_txt.setText(""+prolist.get(i).getProprice());
                    product_qty_txt.setText("");
                    product_total_txt.setText("0");
                    product_name_txt.setError(null);
                    product_price_txt.setError(null);
                    search_dialog.dismiss();
                }
                else if(value.equalsIgnoreCase("Category"))
                {
                    // Picking a category clears any chosen product and its price, because that
                    // product may not belong to the new category.
                    cat_id_str=catlist.get(i).getCatid();
                    category_name_txt.setText(""+catlist.get(i).getCatname());
                    product_id_str="";
                    product_name_txt.setText("");
                    product_price_txt.setText("0");
                    product_qty_txt.setText("");
                    product_total_txt.setText("0");
                    category_name_txt.setError(null);
                    // Drops old product results; the next product search fetches them again for
                    // this category.
                    prolist=new ArrayList<>();
                    search_dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the whole cart in one request and leaves the screen when the server reports success.
     */
    private class AddSalesTask extends AsyncTask<String, String, String> {
        Connection conn;
        @Override
        protected void onPreExecute() {
            Log.i("AddSalesTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            conn=new Connection();
            try {

                JSONObject job_input=new JSONObject();
                job_input.put("username",utils.loaduname());
                job_input.put("payment",payment_type_str);
                // The cart total goes under `receipt`, as a number rather than a string.
                job_input.put("receipt",totalvalue);
                JSONArray ja=new JSONArray();
                for(int i=0;i<saleslist.size();i++)
                {
                    JSONObject j=new JSONObject();
                    // Each line sends the category id but the product name, not the product id,
                    // with quantity and unit price as strings.
                    j.put("category",saleslist.get(i).getCatid());
                    j.put("product",saleslist.get(i).getProname());
                    j.put("qty",""+saleslist.get(i).getProqty());
                    j.put("value",saleslist.get(i).getProprice());
                    ja.put(j);
                }
                job_input.put("sales",ja);
                Log.i("utilsinput",  Appconstants.ADD_SALES + "   " + job_input.toString());
                // Sends with an empty string as the last argument.
                return conn.sendHttpPostjson2(Appconstants.ADD_SALES, job_input, "");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utils app resp", "" + result);
            dismissprogress();

            if (result != null) {
                try {
                    JSONArray jarr = new JSONArray(result);
                    JSONObject jobj = jarr.getJSONObject(0);
                    if(jobj.getString("Status").equals("Success"))
                    {
                        Toast.makeText(SalesActivity.this,"Saved successfully.",Toast.LENGTH_SHORT).show();
                        // Leaves the cart screen after a successful save; nothing here clears
                        // `saleslist` first.
                        onBackPressed();
                    }
                    else {
                        Toast.makeText(SalesActivity.this,"Faile to save.",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SalesActivity.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SalesActivity.this, "Please check your network and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the products of the chosen category and shows them in the open search dialog, with a
     * retry on failure.
     */
    private class GetProTask extends AsyncTask<String, String, String> {
        Connection conn;
        @Override
        protected void onPreExecute() {
            Log.i("GetProTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            conn=new Connection();
            try {

                JSONObject job_input=new JSONObject();
                // The type string passed to `execute` tells the server which list to return; `cat`
                // limits it to `cat_id_str`.
                job_input.put("type",params[0]);
                job_input.put("cat",cat_id_str);
                Log.i("utilsinput",  Appconstants.SEARCH_PRODUCTS + "   " + job_input.toString());
                return conn.sendHttpPostjson2(Appconstants.SEARCH_PRODUCTS, job_input, "");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utils app resp", "" + result);
            // The spinner is hidden before the result is examined, so every outcome below leaves
            // it off.
            progress_lay.setVisibility(View.GONE);

            if (result != null) {
                try {
                    JSONArray jarr = new JSONArray(result);
                    JSONObject jobj = jarr.getJSONObject(0);
                    if(jobj.getString("Status").equals("Success"))
                    {
                        // A `Success` with a null `Response` shows the no-data message rather than
                        // an empty list.
                        if(!jobj.isNull("Response"))
                        {
                            JSONArray jsonArray=jobj.getJSONArray("Response");
                            for (int i = 0; i <jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                ProductBo product=new ProductBo();
                                // `getString` throws when a key is missing, so a record without
                                // one of these keys aborts the loop, goes to the catch and shows
                                // retry.
                                product.setProid((item.getString("id")!=null?item.getString("id"):""));
                                product.setProname((item.getString("pname")!=null?item.getString("pname"):""));
                                product.setProcat((item.getString("category")!=null?item.getString("category"):""));
                                product.setProcommission((item.getString("commission")!=null?item.getString("commission"):"0"));
                                product.setProprice((item.getString("price")!=null?item.getString("price"):"0"));
                                prolist.add(product);
                            }
                            // The adapter is built over `prolist` itself, so click position `i`
                            // maps straight to `prolist.get(i)`.
                            SearchProductsAdapter s=new SearchProductsAdapter(SalesActivity.this,R.layout.search_product_item,prolist);
                            search_listvw.setAdapter(s);
                            nodata.setVisibility(View.GONE);
                        }
                        else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    retry_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(SalesActivity.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result means the request threw, so the retry layout is offered.
                retry_lay.setVisibility(View.VISIBLE);
                Toast.makeText(SalesActivity.this, "Please check your network and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the category list from the same endpoint as products, sending only the type and no
     * category id.
     */
    private class GetCatTask extends AsyncTask<String, String, String> {
        Connection conn;
        @Override
        protected void onPreExecute() {
            Log.i("GetCatTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            conn=new Connection();
            try {

                JSONObject job_input=new JSONObject();
                job_input.put("type",params[0]);
                Log.i("utilsinput",  Appconstants.SEARCH_PRODUCTS + "   " + job_input.toString());
                return conn.sendHttpPostjson2(Appconstants.SEARCH_PRODUCTS, job_input, "");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utils app resp", "" + result);
            // Hides the spinner before parsing, as in the product task.
            progress_lay.setVisibility(View.GONE);

            if (result != null) {
                try {
                    JSONArray jarr = new JSONArray(result);
                    JSONObject jobj = jarr.getJSONObject(0);
                    if(jobj.getString("Status").equals("Success"))
                    {
                        // A missing or null `Response` shows the no-data message instead of the
                        // list.
                        if(!jobj.isNull("Response"))
                        {
                            JSONArray jsonArray=jobj.getJSONArray("Response");
                            for (int i = 0; i <jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                CategoryBo category=new CategoryBo();
                                // Each record needs both `id` and `category`; a missing one
                                // throws, goes to the catch and shows retry.
                                category.setCatid((item.getString("id")!=null?item.getString("id"):""));
                                category.setCatname((item.getString("category")!=null?item.getString("category"):""));
                                catlist.add(category);
                            }
                            // Bound over `catlist` itself, so click positions line up with the
                            // list.
                            SearchCategoryAdapter s=new SearchCategoryAdapter(SalesActivity.this,R.layout.search_cat_item,catlist);
                            search_listvw.setAdapter(s);
                            nodata.setVisibility(View.GONE);
                        }
                        else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse failures offer retry, and retry reloads into a new `catlist`.
                    retry_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(SalesActivity.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                retry_lay.setVisibility(View.VISIBLE);
                Toast.makeText(SalesActivity.this, "Please check your network and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

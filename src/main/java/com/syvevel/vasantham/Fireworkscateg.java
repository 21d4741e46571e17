/*
 * Shows a grid that lists product categories, featured items or gift boxes, chosen by the "cat"
 * intent extra, and opens VendorList for the tapped entry. onCreate reads saved user data and
 * intent extras, sets up a custom action bar whose title matches the mode, and finds the grid.
 * Each onResume re-reads the mode and starts one of three AsyncTasks. Each task shows the shared
 * progbar dialog, posts a JSON body with a "type" key to POVA_REGISTER and parses the reply into
 * its own Categories list, which then backs a new Firecateg_adapter on the grid. The click
 * listener set in onResume reads the list that belongs to the current mode.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.AddressAdapter;
import com.syvevel.vasantham.adapter.CategoryAdapters;
import com.syvevel.vasantham.adapter.Firecateg_adapter;
import com.syvevel.vasantham.bo.Addressbo;
import com.syvevel.vasantham.bo.Categories;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fireworkscateg extends AppCompatActivity {
    GridView lists;
    /**
     * typeid, vendorid and catid come from intent extras in onCreate, and itemid comes from the
     * "UserInfo" preferences; each stays null when its source throws.
     */
    String typeid, vendorid, catid,itemid;
    /**
     * Holds the loading dialog of whichever task started last, because each onPreExecute
     * overwrites it.
     */
    Dialog progbar;

    ArrayList<Categories> cartlist;
    EditText fname, lname, address, address1, mobile, city, pin;
    TextView email;
    TextView noday, err, nodata, contnue;
    TextView adddetails, addressselected, next, total, change;
    Utils utils;
    Calendar calen;
    LinearLayout cartlay, emplay;

    ListView cartlistvw;
    SharedPreferences shp;
    SharedPreferences.Editor edit;
    String shpid, shpname, shpmobile, shpemail;
    CategoryAdapters itemsAdapter1;
    /**
     * Starts as "" so that, when the intent has no extras and the read in onCreate throws, no
     * title, task or click branch matches instead of failing on a null.
     */
    String cate = "";
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    /**
     * productItems backs the category mode, arrivalItems the featured mode and giftItems the gift
     * mode. Each list is replaced by a new one in its task's onPostExecute and stays null until
     * that task finishes.
     */
    private List<Categories> productItems, arrivalItems, giftItems;
    private List<Object> mRecyclerItems = new ArrayList<>();
    DBController dbCon;

    Button addnewaddress;
    AddressAdapter itemsAdpter;
    private List<Addressbo> productlist;
    RecyclerView addressrecycler;
    FrameLayout framebody;
    LinearLayout progress_lay, retry_lay,proglay;
    TextView retry,maintext,title;
    LinearLayout addressselected_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fireworkscateg);
        dbCon = new DBController(getApplicationContext());
        // Every key read from "UserInfo" falls back to "" when it has never been saved.
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
        itemid=shp.getString("itemid","");
        // getExtras() returns null when the activity is started without extras; the swallowed
        // exception then leaves cate at "".
        try {
            cate = getIntent().getExtras().getString("cat");
        } catch (Exception e) {
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // DISPLAY_SHOW_CUSTOM on its own clears the home and title flags, so only the inflated
        // menu_item2 view shows in the bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(mCustomView);
        // The custom view's parent is the Toolbar. Zeroing its padding and content insets lets the
        // view span the full bar width instead of starting after the default inset.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        // The title is set per mode. Any other value of cate leaves whatever text the menu_item2
        // layout gives maintitle.
        if (cate.equals("category")) {
            TextView maintitle = (TextView) mCustomView.findViewById(R.id.maintitle);
            maintitle.setText("Product Categories");
        } else if (cate.equals("product")) {
            TextView maintitle = (TextView) mCustomView.findViewById(R.id.maintitle);
            maintitle.setText("New arrivals");
        } else if (cate.equals("gift")) {
            TextView maintitle = (TextView) mCustomView.findViewById(R.id.maintitle);
            maintitle.setText("Gift boxes");
        }
        // The menuclick area in the custom bar acts as a back button.
        LinearLayout menuclick = (LinearLayout) mCustomView.findViewById(R.id.menuclick);
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fireworkscateg.this.onBackPressed();

            }
        });
        // err is the one message view every task uses for "No items to display."; nothing in this
        // class hides it again once it is shown.
        err=(TextView)findViewById(R.id.textView20);
        try {
            // All three ids are read from the same extras, so a missing bundle leaves all of them
            // null, while a missing single key leaves only that field null.
            vendorid=this.getIntent().getExtras().getString("vendorid");
            catid=this.getIntent().getExtras().getString("catid");
            typeid=this.getIntent().getExtras().getString("typeid");
        } catch (Exception e) {
        }

        utils=new Utils(getApplicationContext());
        // Only the grid is bound here; its data and click listener are attached later, in onResume
        // and the tasks.
        lists=(GridView)findViewById(R.id.grid);
    }

    /**
     * Fetches the category list. It posts {"type":"Category"} and ignores its arguments, so
     * onResume starts it with an empty array.
     */
    public class CategoryTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.e("Categorytask", "started");
            // progbar is shared by all three tasks. It is non-cancelable, so it stays on screen
            // until onPostExecute, or onResume starting another task, dismisses it.
            progbar = new Dialog(Fireworkscateg.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            Connection service = new Connection();
            // Stays null when building or sending the request throws, and onPostExecute then takes
            // the failure path.
            String response = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "Category");
                Log.i("Signup Input", Appconstants.POVA_REGISTER + "    " + jsonObject.toString());
                response = service.sendHttpPostjson2(Appconstants.POVA_REGISTER, jsonObject, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String resp) {
            try {
                Log.i("GetNewArrivelTask resp", "" + resp);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
            }

            // The list is replaced before parsing, so a parse that fails part way leaves
            // productItems with only the entries read so far, while the grid keeps its earlier
            // adapter.
            productItems = new ArrayList<>();
            progbar.dismiss();
            try {
                // Expects a top-level JSON array of objects, each with "id", "name" and "image".
                // For example [{"id":"3","name":"Sparklers","image":"s.png"}] gives one Categories
                // entry ("3","Sparklers","s.png","",""). Any missing key throws and skips setting
                // the adapter.
                JSONArray jsonarray = new JSONArray(resp);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String type_id = jsonobject.getString("id");
                    String name = jsonobject.getString("name");
                    String image = jsonobject.getString("image");
                    // Categories takes type id, name, image, product id and one more string.
                    // Category entries carry no product id, which is why the click handler sends a
                    // pid of "1" for this mode.
                    productItems.add(new Categories(type_id, name, image, "",""));
                }

               // A new adapter is built on each successful fetch and replaces whatever the grid
               // showed before.
               Firecateg_adapter category_adapter=new Firecateg_adapter(Fireworkscateg.this,R.layout.firecategitem,productItems);
                lists.setAdapter(category_adapter);
            category_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // A null response makes new JSONArray throw; it shows the no-data text too.
                if (resp == null || resp.contains("Failure")) {
                    err.setVisibility(View.VISIBLE);
                    err.setText("No items to display.");
                }
            }

        }
    }

    /**
     * Fetches featured items by posting {"type":"Featured"}. urls[0] is logged, so the task must
     * be started with at least one argument.
     */
    private class GetNewArrivelTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progbar = new Dialog(Fireworkscateg.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.i("GetNewArrivelTask URL: ", urls[0]);
            Connection service = new Connection();
            // Set to null on any exception so that onPostExecute can tell a failed request apart
            // from a reply.
            String response;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "Featured");
                Log.i("GetNewArrivelTask Input", Appconstants.POVA_REGISTER + "    " + jsonObject.toString());
                response = service.sendHttpPostjson(Appconstants.POVA_REGISTER, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String resp) {
            arrivalItems = new ArrayList<>();
            progbar.dismiss();
            try {
                Log.i("GetNewArrivelTask resp", "" + resp);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
            }

            // A null result or a body that reads "null" (any case) shows the empty message and
            // skips parsing.
            if(resp==null || resp.equalsIgnoreCase("null"))
            {
                err.setVisibility(View.VISIBLE);
                err.setText("No items to display.");
            } else
            try {
                // Each object needs "cid", "id", "pname" and a non-empty "image" array whose first
                // object holds "image0". For example
                // {"cid":"2","id":"15","pname":"Rocket","image":[{"image0":"r.jpg"}]} becomes
                // ("2","Rocket","r.jpg","15",""). One missing key aborts the whole list.
                JSONArray jsonarray = new JSONArray(resp);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String type_id = jsonobject.getString("cid");
                    String pro_id = jsonobject.getString("id");
                    String name = jsonobject.getString("pname");
                    JSONArray images=jsonobject.getJSONArray("image");
                    JSONObject firstImage=images.getJSONObject(0);
                    String image = firstImage.getString("image0");

                    arrivalItems.add(new Categories(type_id, name, image, pro_id,""));
                }

                Firecateg_adapter category_adapter=new Firecateg_adapter(Fireworkscateg.this,R.layout.firecategitem,arrivalItems);
                lists.setAdapter(category_adapter);
                category_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("ERROR CATCh", e.toString());
                e.printStackTrace();
                // Only a body that contains "Failure" produces the message. Other unparsable text
                // leaves the grid and err as they were.
                if (resp.contains("Failure")) {
                    err.setVisibility(View.VISIBLE);
                    err.setText("No items to display.");
                }
            }
        }
    }
    /**
     * Runs on first display and on every return from VendorList, so the list is fetched again each
     * time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            cartlist=new ArrayList<>();
        }catch (Exception e){
        }

        try {
            // Re-read on each resume. It yields the same value as onCreate unless the intent has
            // been replaced.
            cate = getIntent().getExtras().getString("cat");
        } catch (Exception e) {
        }
        // Only one task runs per mode. Item taps index into that mode's list, so clicks before its
        // task finishes read a null or stale list. A dialog still up for an earlier visit's task
        // is closed before the new task's dialog takes its place in progbar.
        if (progbar != null) {
            progbar.dismiss();
        }
        if (cate.equals("category")) {
           // CategoryTask reads no arguments, so an empty array is enough.
           new CategoryTask().execute(new String[0]);
        } else if (cate.equals("product")) {
            // utils.loadId() is passed only because doInBackground logs urls[0]; the request body
            // does not use it.
            new GetNewArrivelTask().execute(utils.loadId());
        } else if(cate.equals("gift")){
            new GetgiftlTask().execute(utils.loadId());
        }
        // The listener is reattached on each resume and checks cate at tap time. A position
        // indexes the list of that mode, which matches the adapter the same task built.
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cate.equals("category")) {
                    // Category taps send the category id and name, a fixed pid of "1" and an empty
                    // newarr.
                    Intent i=new Intent(Fireworkscateg.this,VendorList.class);
                    i.putExtra("cid", productItems.get(position).getType_id());
                    i.putExtra("cnm", productItems.get(position).getName());
                    i.putExtra("pid", "1");
                    i.putExtra("newarr","");
                    startActivity(i);
                } else if (cate.equals("product")) {
                    // Featured taps send the item's category id, name and product id, with newarr
                    // set to "Newarrival".
                    Intent i=new Intent(Fireworkscateg.this,VendorList.class);
                    i.putExtra("cid", arrivalItems.get(position).getType_id());
                    i.putExtra("cnm", arrivalItems.get(position).getName());
                    i.putExtra("pid", arrivalItems.get(position).getpro_id());
                    i.putExtra("newarr","Newarrival");
                    startActivity(i);
                } else if(cate.equals("gift")){
                    // Gift taps send the same fields as featured taps, but with newarr set to
                    // "gift".
                    Intent i=new Intent(Fireworkscateg.this,VendorList.class);
                    i.putExtra("cid", giftItems.get(position).getType_id());
                    i.putExtra("cnm", giftItems.get(position).getName());
                    i.putExtra("pid", giftItems.get(position).getpro_id());
                    i.putExtra("newarr","gift");
                    startActivity(i);
                }
            }

        });
    }

    /**
     * Fetches gift boxes by posting {"type":"Gift Box"}. Like the featured task it logs urls[0],
     * so it needs one argument, and it logs under the featured task's tags.
     */
    private class GetgiftlTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progbar = new Dialog(Fireworkscateg.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.i("GetNewArrivelTask URL: ", urls[0]);
            Connection service = new Connection();
            String response;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "Gift Box");
                Log.i("GetNewArrivelTask Input", Appconstants.POVA_REGISTER + "    " + jsonObject.toString());
                response = service.sendHttpPostjson(Appconstants.POVA_REGISTER, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String resp) {
            // Replaced before parsing, with the same partial-list effect as the other tasks when
            // parsing fails.
            giftItems = new ArrayList<>();
            progbar.dismiss();
            Log.i("GetNewGift resp", "" + resp);
            if(resp==null || resp.equalsIgnoreCase("null"))
            {
                err.setVisibility(View.VISIBLE);
                err.setText("No items to display.");
            } else
            try {
                JSONArray jsonarray = new JSONArray(resp);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    final String type_id = jsonobject.getString("cid");
                    final String pro_id = jsonobject.getString("id");
                    final String name = jsonobject.getString("pname");
                    // gift items may come without an image
                    String image="";
                    JSONObject firstImage = null;
                    // A missing or empty "image" array, or a missing "image0", is swallowed here,
                    // so the item is still added with image "". In the featured task the same gap
                    // drops the whole list.
                    try{
                        JSONArray images = jsonobject.getJSONArray("image");
                         firstImage= images.getJSONObject(0);
                         image = firstImage.getString("image0");


                    }catch (Exception e){
                    }

                    giftItems.add(new Categories(type_id, name, image, pro_id,""));
                }

               Firecateg_adapter category_adapter=new Firecateg_adapter(Fireworkscateg.this,R.layout.firecategitem,giftItems);
                lists.setAdapter(category_adapter);
                category_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("ERROR CATCh", e.toString());
                e.printStackTrace();
                // progbar was already dismissed above; dismissing a Dialog that is no longer
                // showing has no effect.
                progbar.dismiss();
                // As in the featured task, only a "Failure" body shows the empty message.
                if (resp.contains("Failure")) {
                    err.setVisibility(View.VISIBLE);
                    err.setText("No items to display.");
                }
                CheckNetwork.isInternetAvailable(Fireworkscateg.this);
            }
        }
    }

}

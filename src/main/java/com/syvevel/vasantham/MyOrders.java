/*
 * Loads the signed-in user's order history from a server, lists it in a RecyclerView and opens
 * PreviewActivity for a tapped order. The user id comes from the "UserInfo" preferences, and
 * MyOrdersAsync posts it, then parses the JSON array reply into parallel lists that are indexed by
 * row position. A camera photo taken through onActivityResult is shown in a dialog, base64 encoded
 * into imagecode and saved to external storage. Its button then starts ImageUpload, which sends
 * that code with vendoridhandle, the value the adapter last reported through onHandleSelection.
 * MapsAsync posts customer, vendor, order and address ids and walks the per-order status values in
 * the reply.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudinary.Cloudinary;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.CommonFunctions;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback interface so the adapter can report a selected row's text back
 * here, where it becomes the id sent with an upload.
 */
public class MyOrders extends AppCompatActivity implements MyOrdersAdapter.CallbackInterface{
    RecyclerView recyclerlist;
    LinearLayout menuclick,progress_lay,retry_lay;
    SharedPreferences shp;
    /**
     * Read once in onCreate, with an empty string when a key is absent; shpid is the uid sent with
     * the order request and the customer_id in MapsAsync.
     */
    String shpid,shpname,shpmobile,shpemail;
     Cloudinary cloudinary;
    TextView maintitle,nodata,retry;

     /**
      * The same list instance is handed to the adapter, so rows appear only after items are added
      * here and notifyDataSetChanged is called.
      */
     private List<Object> mRecyclerViewItems = new ArrayList<>();
     MyOrdersAdapter itemsAdapter;

    Utils utils;

    //Database
    DBController dbCon;


    private File upFile;
    TextView gender_type_error,image_error;
    String imagevalues="notselected";
    Button update_but;

    //selected vendor id
    String vendoridhandle="";

    /**
     * Flat lists with one entry per detail line across all parsed orders, not per order; the same
     * index in each list describes one line.
     */
    ArrayList<String> val = new ArrayList<>();
    ArrayList<String> valqty = new ArrayList<>();
    ArrayList<String> valpr = new ArrayList<>();
    ArrayList<String> valim = new ArrayList<>();
    ArrayList<String> valid= new ArrayList<>();
    /**
     * Holds one entry per parsed order, kept in step with productItems, productItemsutr and
     * productdiscount so that a row position indexes all four.
     */
    ArrayList<String> finaltot= new ArrayList<>();
    private List<String> productItemsutr;
     private List<String> productdiscount;

    String imagecode;


    byte[] byteArray;
    int imageflag=0;
    /**
     * Request codes told apart in onActivityResult; the permission request reuses the value 1,
     * which is harmless because permission results arrive through a different callback.
     */
    private int RESULT_LOAD_IMAGE1 = 1;
    private int REQUEST_IMAGE_CAPTURE = 2;

    int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    File fi;
    File imgfilee;
    int image_change_flag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);

        //ask for permission to use some advanced feature of android that need personal permission from the user
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {          //check if the current version that the user is using is android 8 or newer
            // Runtime checks run only on API 26 and newer; on older versions this block is skipped
            // entirely.
            int internetpremision = checkSelfPermission(Manifest.permission.INTERNET);
            int networkstatepremision = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            int networkstatepremision1 = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            int readexternalstoragepremision = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeexternalstoragepremision = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameradpremision = checkSelfPermission(Manifest.permission.CAMERA);


            List<String> permissionsNeeded = new ArrayList<String>(); // Create a new List<String> to give access for the permission we need

            //add to this list the permission that we need
            if (readexternalstoragepremision != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (internetpremision != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.INTERNET);
            if (networkstatepremision != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
            if (networkstatepremision1 != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.CHANGE_NETWORK_STATE);
            if (writeexternalstoragepremision != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameradpremision != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.CAMERA);

            // Only the permissions not yet granted are requested, in one batch under a single
            // request code.
            if (!permissionsNeeded.isEmpty()) {
                final int MULTIPLE_PERMISSIONS = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            }
        }

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");

        menuclick=findViewById(R.id.menuclick);
        progress_lay=findViewById(R.id.progress_lay);
        retry_lay=findViewById(R.id.retry_lay);
        recyclerlist=findViewById(R.id.recyclerlist);
        maintitle=findViewById(R.id.maintitle);
        nodata=findViewById(R.id.nodatas);
        retry=findViewById(R.id.retry);

        maintitle.setText("My Orders");

        //Databse creation
        dbCon = new DBController(this);
        utils=new Utils(getApplicationContext());

        recyclerlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerlist.setItemAnimator(new DefaultItemAnimator());

        // With no connection the list is hidden and the retry layout shown instead of starting the
        // fetch.
        if (CheckNetwork.isInternetAvailable(MyOrders.this)) { //returns true if internet available

            new MyOrdersAsync().execute();
        } else {
            recyclerlist.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        // Retry checks connectivity again and, if it is available, restores the list and starts a
        // new fetch; otherwise the screen stays as it is.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(MyOrders.this)) {
                    recyclerlist.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new MyOrdersAsync().execute();
                } else {
                    recyclerlist.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });

//        Init cloudinary
        String param = "cloudinary://" + Appconstants.CLOUD_NAME; // no API key or secret in the app
        // The Cloudinary client is built from a URL holding only the cloud name.
        cloudinary = new Cloudinary(param);

        //recycler view declaration and adapter

        itemsAdapter = new MyOrdersAdapter(mRecyclerViewItems, getApplicationContext()
                , new MyOrdersAdapter.OnItemClickListener() {
            @Override public void OnItemClick(View view, int position,int catprod) {
                // Position indexes mRecyclerViewItems and the per-order lists alike; tapping the
                // second row, position 1, sends finaltot.get(1), productItemsutr.get(1) and
                // productdiscount.get(1).
                final Myorderbo obj = (Myorderbo) mRecyclerViewItems.get(position);

                //For our basic navigation
                Intent intent=new Intent(MyOrders.this,PreviewActivity.class);
                intent.putExtra("frm","order"); // send the value for denotes which screen we open from and back
                // The whole flat detail lists go to the preview; each entry's order id travels in
                // frmid, the only per-order tag these lists carry.
                intent.putStringArrayListExtra("frmnm",val);
                intent.putStringArrayListExtra("frmqty",valqty);
                intent.putStringArrayListExtra("frmpr",valpr);
                intent.putStringArrayListExtra("frmim",valim);
                intent.putStringArrayListExtra("frmid",valid);
                intent.putExtra("finaltot", finaltot.get(position));
                intent.putExtra("utrim", productItemsutr.get(position));
                intent.putExtra("disc", productdiscount.get(position));
                // idval comes from the Myorderbo at the same position in productItems, the list
                // built by the latest successful parse.
                intent.putExtra("idval", productItems.get(position).getVendorid());

                startActivity(intent);
            }
        });
        recyclerlist.setAdapter(itemsAdapter);


        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu view acts as a back button and goes through the onBackPressed override
                // below.
                onBackPressed();
            }
        });

    }

    /**
     * Null until the first reply reaches the parsing step in MyOrdersAsync.onPostExecute, and
     * replaced with a new list on each one.
     */
    private List<Myorderbo> productItems;

    /**
     * Hides the list and shows progress, posts the request off the main thread, then parses the
     * reply on the main thread and fills the adapter.
     */
    public class MyOrdersAsync extends AsyncTask<String, String,String> {



        @Override
        protected  void onPreExecute(){
            recyclerlist.setVisibility(View.GONE);
            progress_lay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResponse = null;
            Connection jsonParser = new Connection();
            JSONObject json_data;
            try{

                    // The request body is {"type":"My_Orders","uid":shpid}.
                    json_data = new JSONObject();
                    json_data.put("type", "My_Orders");
                    json_data.put("uid",shpid);

                Log.i("Povamyordersinput",Appconstants.POVA_REGISTER+"    "+json_data.toString());
                // Any exception while building or sending leaves jsonResponse null, which
                // onPostExecute treats as a failed request.
                jsonResponse = jsonParser.sendHttpPostjson2(Appconstants.POVA_REGISTER,json_data,"");

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResponse;

        }

        @Override
        protected void onPostExecute(String jsonResponse) {

            Log.e("Povamyordersresp",""+jsonResponse);
            recyclerlist.setVisibility(View.VISIBLE);
            progress_lay.setVisibility(View.GONE);
            // A failed request (null reply) shows the retry layout.
            if (jsonResponse == null) {
                recyclerlist.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }
            // New per-order lists are created for each reply, but the results are appended to
            // mRecyclerViewItems with addAll rather than replacing its contents.
            productItems = new ArrayList<>();
            productItemsutr = new ArrayList<>();
            productdiscount = new ArrayList<>();

            try {
                // The reply must be a JSON array of order objects; a non-array reply or any
                // missing key throws JSONException and jumps to the catch block.
                JSONArray jArray = new JSONArray(jsonResponse);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    String finalqty= json_data.getString("final_qty");
                    String total = json_data.getString("total");
                    String id= json_data.getString("orderid");
                    String date= json_data.getString("date");
                    String discount = json_data.getString("discount");
                    String prodid= json_data.getString("id");
                    String orderstatus= json_data.getString("status");
                    String utr= json_data.getString("utr");

                    JSONArray dtl= json_data.getJSONArray("details");
                    // A JSONArray never equals a String, so this branch runs for every order that
                    // has a "details" array.
                    if(!dtl.equals("")) {
                        finaltot.add(total);
                        // Builds a comma-separated product summary; details named "Rice" and "Dal"
                        // produce "Rice, Dal, " with a trailing separator.
                        String arrdet="";
                        for(int k=0;k<dtl.length();k++){
                            JSONObject json_k = dtl.getJSONObject(k);
                            val.add(json_k.getString("pname"));
                            valqty.add(json_k.getString("qty"));
                            valpr.add(json_k.getString("price"));
                            valim.add(json_k.getString("image"));
                            // Each detail line records its parent order's "id", so one order with
                            // three lines adds that id three times.
                            valid.add(prodid);

                            arrdet=arrdet+json_k.getString("pname")+", ";
                        }
                        productdiscount.add(discount);

                        productItemsutr.add(utr);

                        // The summary, date, final_qty, total, orderid, id and status go into the
                        // row object, with two empty strings in the remaining slots.
                        productItems.add(new Myorderbo(""+arrdet, date, "", finalqty,total, id,
                                prodid,orderstatus,""));
                    }
                }
                mRecyclerViewItems.addAll(productItems);
                itemsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("VALUE of e",""+e);

                // Only when nothing was parsed, for example when the reply is not an array, does
                // the no-orders message replace the list.
                if(productItems.isEmpty()){
                    recyclerlist.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText("You haven't placed any orders");
                }else if(!productItems.isEmpty()){
                    recyclerlist.setVisibility(View.VISIBLE);
                    mRecyclerViewItems.addAll(productItems);
                    itemsAdapter.notifyDataSetChanged();
                }
            }

        }
    }










    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent cam) {
        super.onActivityResult(requestCode, resultCode, cam);
        try {
            if (requestCode == RESULT_LOAD_IMAGE1 && resultCode == RESULT_OK && null != cam) {
                Uri selectedImage = cam.getData();
                // Turns the returned content URI into a file path through getImgPath.
                String imgDecodableString = getImgPath(selectedImage);

                fi = new File(imgDecodableString);
                Bitmap bitmap = CommonFunctions.decodeFile1(imgDecodableString, 400, 200);
                Log.i("original path1", "" + imgDecodableString);
                Log.i("pathsizeeeeee", fi.length() / 1024 + "      " + bitmap);
                CommonFunctions.decodeFile1(imgDecodableString, 0, 0);
                // Integer division gives whole kilobytes, so a 900-byte file counts as 0 and is
                // rejected just like an undecodable one.
                if (fi.length() / 1024 == 0 || bitmap == null) {
                    imageflag=0;
                    image_change_flag = 0;
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();

                } else {
                    imageflag=1;
                    image_change_flag = 1;

                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

                // The capture result carries its image as the "data" extra bitmap.
                Bitmap photo = (Bitmap) cam.getExtras().get("data");
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                View mView = getLayoutInflater().inflate(R.layout.utrimage, null);

                final AlertDialog dialog=mBuilder.create();
                dialog.setView(mView);
                final ImageView center_imaga = (ImageView) mView.findViewById(R.id.imageView10);
                final Button take= (Button)mView.findViewById(R.id.take);
                center_imaga.setImageBitmap(photo);

                dialog.show();

                final ByteArrayOutputStream bytes=new ByteArrayOutputStream();
                // The JPEG at quality 85 becomes both byteArray and the base64 text the upload
                // sends.
                photo.compress(Bitmap.CompressFormat.JPEG, 85, bytes);

                byteArray = bytes.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                // imagecode must be set before the take button can start ImageUpload.
                imagecode = Base64.encodeToString(byteArray, Base64.DEFAULT);
                imagevalues="selected";

                // Writes a separate quality-90 JPEG to external storage and, on success, points fi
                // at the saved file.
                saveImage(photo);
                take.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The upload reads imagecode and vendoridhandle at tap time, so it sends
                        // the id of whichever row was selected most recently.
                        new ImageUpload().execute();


                        dialog.dismiss();


                    }
                });

            }else {
                // Also reached for the gallery code when the result is not OK or no data came
                // back.
                imageflag = 0;
                image_change_flag = 0;
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any failure in either branch, such as a null path or bitmap, clears both flags and
            // shows a generic message.
            e.printStackTrace();
            Log.e("format"," formatformatformat" + e.toString());
            imageflag = 0;
            image_change_flag = 0;
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the saved file's absolute path, or an empty string when creating or writing the file
     * throws IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Saves into a fixed folder named "IMAGE_DIRECTORY" under the external storage root,
        // creating it on first use.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory(), "IMAGE_DIRECTORY");
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {

            wallpaperDirectory.mkdirs();
        }

        try {
            // The name is the current time in milliseconds, so each capture gets its own file
            // unless two land in the same millisecond.
            File f = new File(wallpaperDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            // Asks the media scanner to index the new file as image/jpeg so gallery apps can list
            // it.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            fi = f;

            return f.getAbsolutePath();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }
    /**
     * Uses the URI's own path when the resolver returns no cursor; otherwise reads the "_data"
     * column of the first row, where getColumnIndex returns -1 if the provider has no such column.
     */
    public String getImgPath(Uri contentUri) {

        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if(cursor == null){
            res = contentUri.getPath();
        }else{
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex("_data");
            res =  cursor.getString(column_index);
            cursor.close();
        }
        Log.i("utilsresult", "" +res);
        return res;
    }

    /**
     * Stores the given text as the id for the next upload and returns it unchanged, the same
     * effect as onHandleSelection.
     */
    public String val(String det){
        Log.e("VAl kkkk",det);

        vendoridhandle=det;
        return det;
    }

    @Override
    public void onHandleSelection(int positionval,String det) {

        Log.e("Selected item in list",det);
        Toast.makeText(this, "Selected item in list "+positionval+" with text "+det, Toast.LENGTH_SHORT).show();

        vendoridhandle=det;

    }

    @Override
    public void onBackPressed() {
        // finish() after the default back handling makes sure this activity closes.
        super.onBackPressed();
        finish();
    }

    /**
     * Posts the captured image as a data-URI string together with the selected id, then reports
     * success or failure in a toast.
     */
    private class ImageUpload extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            Log.i("ImageUpload", "started");

        }

        @Override
        protected String doInBackground(String... params) {
            Connection jp = new Connection();
            JSONObject json_data;
            String result1;

            try {

                json_data = new JSONObject();
                // The body is {"type":"UTR","image":<data URI>,"id":vendoridhandle}.
                json_data.put("type", "UTR");
                json_data.put("image", "data:image/png;base64,"+imagecode);
                json_data.put("id", vendoridhandle);
                Log.i("Povamyordersinput",Appconstants.POVA_REGISTER+"    "+json_data.toString());
                result1 = jp.sendHttpPostjson2(Appconstants.POVA_REGISTER, json_data,"");

            } catch (Exception e) {
                Log.i("respppppppppppppp", "" + e.toString());
                // A failed send yields null, which onPostExecute reports as "Upload failed".
                result1 = null;
            }
            return result1;
        }

        @Override
        protected void onPostExecute(String jsonResponse1) {
            Log.i("save resp", "" + jsonResponse1);

            // Success means the reply contains "Success" anywhere in its text; a null or any other
            // reply counts as failure.
            if (jsonResponse1 != null && jsonResponse1.contains("Success")) {

                Toast.makeText(getApplicationContext(), "Upload Successfully", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Expects three params in order: vendor id, order id and delivery address id, sent with the
     * stored customer id.
     */
    public class MapsAsync extends AsyncTask<String, String,String> {


        @Override
        protected  void onPreExecute(){
            Log.e("MapsAsync","Started");
        }
        @Override
        protected String doInBackground(String... params) {
            String ans = null;
            Connection jsonParser = new Connection();
            JSONObject json_data;
            try{

                json_data = new JSONObject();
                json_data.put("customer_id",shpid);
                json_data.put("vendor_id",params[0]);
                json_data.put("order_id",params[1]);
                json_data.put("delivery_address_id",params[2]);
                Log.i("mapsinput",Appconstants.POVA_MAPS+"  save inputtt      "+json_data.toString());

                // If posting or the toString call throws, ans stays null and is passed to
                // onPostExecute as is.
                ans = Connection.sendJsonHttpPost(Appconstants.POVA_MAPS,json_data).toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return ans;

        }

        @Override
        protected void onPostExecute(String jObject) {

            Log.e("mapsresp",jObject);
            try {
                // Expects an array of objects, each with a "Status" string and, when it equals
                // "Success", a "Response" array of entries that carry "order_status".
                JSONArray json=new JSONArray(jObject);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject json_data= json.getJSONObject(i);
                    if (json_data.getString("Status").equals("Success")) {
                        JSONArray json_obj = json_data.getJSONArray("Response");
                        for (int j = 0; j < json_obj.length(); j++) {
                            JSONObject jsonObject = json_obj.getJSONObject(j);

                            String order_status=jsonObject.getString("order_status");
                            if (order_status.equals("0")){
                                //pick up yet start

                            }else if (order_status.equals("1")){
                                //started order

                            }else if (order_status.equals("2")) {
                                //delevery started

                            }
                            else if (order_status.equals("3")) {
                                //deliverd

                            }

                        }
                    }







                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}

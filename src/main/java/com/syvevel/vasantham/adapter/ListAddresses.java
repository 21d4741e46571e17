/*
 * Lists saved delivery addresses (ListAddressesbo) as cards with a title, a comma-joined address
 * line, and edit and delete links. Edit opens Addaddress in "Update" mode, carrying the address
 * fields as extras. Delete starts a Deletevalues task that posts a Delete request for that address
 * id to Appconstants.POVA_ADDADDRESS, then opens AddnewAddress right away without waiting for the
 * reply. The mobile and reg_id sent with that request come from the UserInfo shared preferences,
 * which are read into fields on each bind. Row taps go to the OnItemClickListener with type 1.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.Addaddress;
import com.syvevel.vasantham.AddnewAddress;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ListAddressesbo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAddresses extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecyclerViewItems;
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    /**
     * These fields are filled from UserInfo on each bind and read later by Deletevalues on its
     * background thread.
     */
    String shpid,shpmobile,shpname,shpemail;
    SharedPreferences shp;

    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int type);
    }

    public ListAddresses(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaddress_items, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Every entry must be a ListAddressesbo, because this cast is not checked.
        final ListAddressesbo listBo = (ListAddressesbo) mRecyclerViewItems.get(position);
        itemHolder.title.setText(listBo.getSave_us());
        // The parts are joined as area, landmark, flat number, location; for example "North",
        // "Park", "4", "City" gives "North, Park, 4, City". A null part prints as "null".
        itemHolder.address.setText(listBo.getArea() + ", " + listBo.getLandmark() + ", " + listBo.getFlat_no() + ", " + listBo.getLocation());


        shp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        // Missing keys default to an empty string, so a delete with no stored user sends empty
        // mobile and reg_id.
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");



        itemHolder.edittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Intentlat", listBo.getLat() + ", " + listBo.getLng());
                Intent addaddress = new Intent(context, Addaddress.class);
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                addaddress.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Intenttype "Update" plus delivery_address_id tells Addaddress which saved entry
                // is being edited.
                addaddress.putExtra("Intenttype", "Update");
                addaddress.putExtra("delivery_address_id", listBo.getDelivery_address_id());
                addaddress.putExtra("location", listBo.getLocation());
                addaddress.putExtra("save_us", listBo.getSave_us());
                addaddress.putExtra("flat_no", listBo.getFlat_no());
                addaddress.putExtra("landmark", listBo.getLandmark());
                addaddress.putExtra("area", listBo.getArea());
                addaddress.putExtra("lat", listBo.getLat());
                addaddress.putExtra("lng", listBo.getLng());
                // AddressType is sent empty for edits.
                addaddress.putExtra("AddressType", "");
                context.startActivity(addaddress);
            }
        });

        itemHolder.deletetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An AsyncTask instance can run only once, so each tap creates a new one.
                Deletevalues deletevalues = new ListAddresses.Deletevalues();
                deletevalues.execute(listBo.getDelivery_address_id());

                // This starts as soon as execute returns, so the new screen opens before the
                // delete finishes, and the Toast from onPostExecute may appear over it.
                Intent addnewadd = new Intent(context, AddnewAddress.class);
                addnewadd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addnewadd);
            }
        });


    }

    /**
     * Posts the delete on a background thread and shows the server's response text on the main
     * thread; params[0] is the address id.
     */
    public class Deletevalues extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.e("Deletevalues", "Started");
        }


        @Override
        protected String doInBackground(String... params) {
            // Stays null if building the JSON or the post throws, and onPostExecute treats null as
            // a failure.
            String response = null;
            try {
                Connection c = new Connection();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", shpmobile);
                jsonObject.put("reg_id", shpid);
                jsonObject.put("type", "Delete");
                jsonObject.put("delivery_address_id", params[0]);
                Log.i("Deleteinput", Appconstants.POVA_ADDADDRESS + "    " + jsonObject.toString());
                response = c.sendHttpPostjson2(Appconstants.POVA_ADDADDRESS, jsonObject, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request (null result) shows nothing.
            Log.e("Deleteresp", "" + result);
            if (result == null) {
                return;
            }
            try {
                String responseText;
                // The reply must be a JSON array of objects that carry a Status field. Only
                // entries whose Status is exactly "Success" show their Response text. A missing
                // key throws JSONException, which is caught and ends the loop, so later entries
                // are skipped.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String status = jsonObject1.getString("Status");
                    if (status.equals("Success")) {

                        responseText = jsonObject1.getString("Response");
                        Toast.makeText(context, responseText, Toast.LENGTH_SHORT).show();

                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    @Override
    public int getItemViewType(int position) {
        // Both branches give 1, so every row shares one view type.
        return (mRecyclerViewItems.get(position) instanceof ListAddressesbo) ? ITEM_CONTENT_VIEW_TYPE : 1;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title,address,edittv,deletetv;
        CardView cardbody;


        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            address = itemView.findViewById(R.id.address);
            edittv = itemView.findViewById(R.id.edittv);
            deletetv = itemView.findViewById(R.id.deletetv);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Passes a fixed type of 1; the position is -1 if the row was removed before the click
            // is handled.
            listener.OnItemClick(v, getAdapterPosition(), 1);
        }
    }
}

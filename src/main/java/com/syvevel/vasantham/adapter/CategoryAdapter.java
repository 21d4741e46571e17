/*
 * Feeds a horizontal product strip using the home_arrival_list_item layout, binding each product's
 * image, name and price. The "view all" label is shown only on the last item, and only when there
 * are more than 8 items. The constructor stores the context in a static field, which the static
 * holder class reads when it is built, so an adapter must exist before any holder is created. On
 * creation, each holder reads the cart from DBController and stores the cart items' department
 * under the "restrictvendorjsonadap" preference.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * This field is static and shared by every instance, so the most recently constructed
     * adapter's context is the one all holders use.
     */
    private static Context context;

    int resource;
    private ArrayList<ProductBo> items;

    public CategoryAdapter(Context context, ArrayList<ProductBo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_arrival_list_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {


        // With 10 items, only position 9 shows the label. With 8 or fewer items, no item shows it.
        if (position == items.size() - 1 && items.size() > 8) {
            holder.viewlay.setVisibility(View.VISIBLE);

        } else {
            holder.viewlay.setVisibility(View.GONE);
        }

        // Each item shows its own product's image, name and price.
        Picasso.with(context).load(items.get(position).getProimg()).placeholder(R.mipmap.roket).noFade().into(holder.imgbrand);
        holder.pname.setText(items.get(position).getProname());
        holder.rate.setText("₹" + items.get(position).getProamt());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView imgbrand;
        TextView pname, closed, rate,viewlay;
        DBController dbCon;
        ArrayList<ProductBo> prlist;
        String restrictvendor,restrictvendorjson;

        SharedPreferences shp;
        SharedPreferences.Editor edit;

        public DataObjectHolder(View itemView) {
            super(itemView);

            // Reads the static context set by the adapter's constructor.
            shp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            restrictvendorjson = shp.getString("restrictvendorjson", "");

            imgbrand = itemView.findViewById(R.id.proimg);
            viewlay = itemView.findViewById(R.id.viewall);
            pname = itemView.findViewById(R.id.pname);
            closed = itemView.findViewById(R.id.closed);
            rate = itemView.findViewById(R.id.rate);
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);

            dbCon = new DBController(context);
            prlist = new ArrayList<>();


            // Any exception from getCartList is dropped, leaving prlist as the empty list made
            // above, so the loop is skipped.
            try {
                prlist = dbCon.getCartList();
            } catch (Exception e) {

            }
            // Every pass writes to the same key and commits it, so after the loop the stored value
            // is the last cart item's department.
            if (prlist.size() > 0) {
                for (int i = 0; i < prlist.size(); i++) {
                    restrictvendor = prlist.get(i).getDepartment();
                    Log.e("restrictvendor",restrictvendor);
                    edit = shp.edit();
                    edit.putString("restrictvendorjsonadap", restrictvendor);
                    edit.commit();
                }

            }



        }

        /**
         * Item taps do nothing, even though a listener is registered on every item view.
         */
        @Override
        public void onClick(View v) {
        }

    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}

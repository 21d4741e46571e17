/*
 * Backs the cart screen with one row per ProductBo, showing name, unit price, line total and
 * count. The plus, minus and remove buttons write each change to the local cart store through
 * DBController, update the in-memory list, refresh the rows and call CartActivity.settotal so the
 * screen's totals follow. Every listener casts the context to CartActivity, so the adapter must be
 * built with that activity. The "UserInfo" preference restrictvendorjson is read on each bind and
 * set to "" when the minus button empties the cart.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvevel.vasantham.CartActivity;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;

public class CartAdapter extends ArrayAdapter<ProductBo> {

    DBController dbCon;
    LayoutInflater inflater;
    ArrayList<ProductBo> items;
    int resource;
    Context context;
    SharedPreferences shp;
    String restrictvendorjson;
    SharedPreferences.Editor edit;

    public CartAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ProductBo> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        items = objects;
        this.resource = resource;
        this.context = context;
        dbCon = new DBController(context);

    }

    class ViewHolder {
        TextView name, model, qty, amt, count, plus, minus;
        ImageView img, remove;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            convertView.setTag(holder);
        }
        // The shp assigned here is also used by the minus listener to write the preference, so
        // that listener depends on getView having run first, which binding always does before a
        // click.
        shp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        restrictvendorjson = shp.getString("restrictvendorjson", "");
        Log.e("restrictvendorjson", restrictvendorjson);
        holder.name = convertView.findViewById(R.id.name);
        holder.model = convertView.findViewById(R.id.model);
        holder.qty = convertView.findViewById(R.id.qty);
        holder.amt = convertView.findViewById(R.id.price);
        holder.count = convertView.findViewById(R.id.qty1);

        holder.img = convertView.findViewById(R.id.cimg);
        holder.remove = convertView.findViewById(R.id.remove);
        holder.plus = convertView.findViewById(R.id.plus);
        holder.minus = convertView.findViewById(R.id.minus);

        holder.name.setText(items.get(position).getProname());

        holder.model.setText("Model");
        holder.qty.setText("₹" + items.get(position).getProamt());
        // The line total is count times the parsed unit price, at two decimals: count 3 and amount
        // "12.5" give "₹37.50". An amount that does not parse as a double throws
        // NumberFormatException here.
        holder.amt.setText(String.format("₹%.2f", items.get(position).getProcount() * Double.parseDouble(items.get(position).getProamt())));
        holder.count.setText("" + items.get(position).getProcount());

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("valllllllasdas", dbCon.checkItem(items.get(position).getProid()) + "         " + dbCon.getCateCount(items.get(position).getProid()));
                // When the product is not in the cart store, it is inserted with quantity 1.
                // Otherwise the stored count is read back and written as count + 1, so the store
                // stays the source of the quantity.
                if (!dbCon.checkItem(items.get(position).getProid())) {


                    dbCon.insertCart(items.get(position).getProid(), "1", items.get(position).getProname(), items.get(position).getProamt(), 1, items.get(position).getProimg(), items.get(position).getSubcatid(), items.get(position).getDepartment(), items.get(position).getPos());
                } else {

                    dbCon.updateCart(dbCon.getCateCount(items.get(position).getProid()) + 1, items.get(position).getProid());
                }
                // The in-memory count is re-read from the store after the write, so the row shows
                // exactly what was saved.
                items.get(position).setProcount(dbCon.getCateCount(items.get(position).getProid()));

                ((CartActivity) context).settotal();

                notifyDataSetChanged();
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the item from the store first, then from the list, by the position
                // captured when this row was bound.
                dbCon.delCart(items.get(position).getProid());
                items.remove(position);
                notifyDataSetChanged();

                ((CartActivity) context).settotal();

            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above 1 is lowered by one in both memory and the store. A count of
                // exactly 1 falls to the delete branch. A count of 0 or less changes nothing but
                // still refreshes and retotals.
                if (items.get(position).getProcount() - 1 > 0) {
                    items.get(position).setProcount(items.get(position).getProcount() - 1);
                    dbCon.updateCart(items.get(position).getProcount(), items.get(position).getProid());
                } else if (items.get(position).getProcount() == 1) {
                    // Last unit removed: drop the item, and clear the vendor restriction once the
                    // cart is empty
                    dbCon.delCart(items.get(position).getProid());
                    items.remove(position);
                    // A zero from getOverAll is taken to mean an empty cart. commit writes the
                    // cleared value synchronously before the list refreshes.
                    if (dbCon.getOverAll() == 0) {
                        edit = shp.edit();
                        edit.putString("restrictvendorjson", "");
                        edit.commit();
                    }

                }
                notifyDataSetChanged();


                ((CartActivity) context).settotal();
            }
        });
        return convertView;
    }

}

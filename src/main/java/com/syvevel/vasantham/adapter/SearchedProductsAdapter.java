/*
 * Binds each searched product to a list row showing its image, name, commission, prices, stock
 * state and how many units are in the local cart, read through DBController. The plus and minus
 * controls change that cart count in the database, rewrite the row's count from the database, and
 * then ask the hosting GrocerySearchedProduct activity to refresh its cart total, so the adapter
 * must be built with that activity as its context. Tapping the row opens SingleProductActivity
 * with the product's fields as extras. Every string field read here is compared or parsed
 * directly, so a null field throws and a non-numeric amount throws NumberFormatException.
 */
package com.syvevel.vasantham.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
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

import com.syvevel.vasantham.GrocerySearchedProduct;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.SingleProductActivity;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchedProductsAdapter extends ArrayAdapter<ProductBo> {

    LayoutInflater inflater;
    Context context;
    int resource, lval, lwish;
    Dialog progbar;
    Utils utils;
    DBController dbCon;


    /**
     * The same list handed to ArrayAdapter; getView and every click handler index it by the row's
     * position.
     */
    ArrayList<ProductBo> items;

    public SearchedProductsAdapter(Context context, int resource, ArrayList<ProductBo> items) {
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

        // A fresh holder is made on each call and every child view is looked up again, so a
        // recycled row is rebound completely.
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
        holder.offer = (TextView) convertView.findViewById(R.id.offer);
        holder.img = (ImageView) convertView.findViewById(R.id.image1);
        holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
        holder.commission_lay = (LinearLayout) convertView.findViewById(R.id.commission_lay);
        holder.no_stock_lay1 = (LinearLayout) convertView.findViewById(R.id.no_stock_lay1);
        holder.no_stock_lay2 = (LinearLayout) convertView.findViewById(R.id.no_stock_lay2);


        Log.i("product img", "" + items.get(position).getProimg());
        // Picasso shows the placeholder until the image arrives and skips the fade-in when it
        // does.
        Picasso.with(context).load(items.get(position).getProimg()).placeholder(R.mipmap.placeholder).noFade().into(holder.img);


        holder.commission.setText(items.get(position).getProcommission());
        holder.pname.setText(items.get(position).getProname());

        // Out-of-stock is the string "1", compared case-insensitively; such a row shows both
        // no-stock overlays and disables the row tap and both count buttons. Any other value
        // restores the enabled state, which a recycled row that was out of stock needs.
        if (items.get(position).getOut_of_stock().equalsIgnoreCase("1")) {
            holder.no_stock_lay1.setVisibility(View.VISIBLE);
            holder.no_stock_lay2.setVisibility(View.VISIBLE);
            holder.layout_item.setEnabled(false);
            holder.plus.setEnabled(false);
            holder.minus.setEnabled(false);

        } else {
            holder.no_stock_lay1.setVisibility(View.GONE);
            holder.no_stock_lay2.setVisibility(View.GONE);
            holder.layout_item.setEnabled(true);
            holder.plus.setEnabled(true);
            holder.minus.setEnabled(true);

        }


        // Only an exact "0" hides the commission block; "0.00" would still show it, because the
        // test compares strings.
        if (items.get(position).getProcommission().equalsIgnoreCase("0")) {
            holder.commission_lay.setVisibility(View.GONE);
        } else {
            holder.commission_lay.setVisibility(View.VISIBLE);
        }


        // An offer price of "0" means no discount: the regular amount goes in the offer field and
        // the price field is hidden. Otherwise, with amount "120" and offer "99.5", price shows a
        // struck-through "Rs.120.00" and offer shows "Rs.99.50".
        if (items.get(position).getOffprice().equalsIgnoreCase("0")) {
            holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getProamt())));
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            // The strike flag is only OR-ed in, never cleared; a recycled row that later takes the
            // no-discount branch keeps it, but that view is then GONE.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getProamt())));
            holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getOffprice())));
        }
        // A product not in the cart shows 0, so a recycled row keeps no count it showed before.
        if (dbCon.checkItem(items.get(position).getProid())){
            holder.count.setText("" + dbCon.getCateCount(items.get(position).getProid()));

        } else {
            holder.count.setText("0");
        }

        // The row index and the product's fields are sent to SingleProductActivity under string
        // keys.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SingleProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("pid", items.get(position).getProid());
                bundle.putString("name", items.get(position).getProname());
                bundle.putString("image", items.get(position).getProimg());
                bundle.putString("price",items.get(position).getProamt());
                bundle.putString("offer", items.get(position).getOffprice());
                bundle.putString("type", items.get(position).getProtype());
                bundle.putString("commission", items.get(position).getProcommission());
                bundle.putString("subcatid", items.get(position).getSubcatid());
                bundle.putString("depat", items.get(position).getDepartment());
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
                // The regular amount at two decimals is stored only when the offer price is "0";
                // otherwise the offer price is formatted and stored instead. Amount "45" with
                // offer "0" stores "45.00".
                String price = String.format("%.2f",Double.parseDouble(items.get(position).getProamt()));
                String image = items.get(position).getProimg();
                String subcateid =items.get(position).getSubcatid();
                String departid = items.get(position).getDepartment();
                Log.i("valllllllasdas",""+dbCon.checkItem(Proid) +"         " +dbCon.getCateCount(Proid));
                // an item already in the cart is incremented, another one added at the price shown
                if (dbCon.checkItem(Proid)) {
                    dbCon.updateCart((dbCon.getCateCount(Proid) + 1), Proid);
                } else {
                    dbCon.insertCart(Proid, "1", name, items.get(position).getOffprice().equals("0") ? price : String.format("%.2f", Double.parseDouble(items.get(position).getOffprice())), 1, image, subcateid, departid, "");
                }
                // The count is re-read from the database rather than bumped on screen. The cast
                // below requires the constructor's context to be a GrocerySearchedProduct; any
                // other context throws ClassCastException.
                holder.count.setText("" + dbCon.getCateCount(Proid));
                ((GrocerySearchedProduct) context).cartcount();
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Proid = items.get(position).getProid();
                String name = items.get(position).getProname();
                String price = String.format("%.2f",Double.parseDouble(items.get(position).getProamt()));
                String image = items.get(position).getProimg();
                String subcateid =items.get(position).getSubcatid();
                String departid =items.get(position).getDepartment();
                Log.i("valllllllasdas",""+dbCon.checkItem(Proid) +"         " +dbCon.getCateCount(Proid));
                // The new count comes from the number shown in the row, not from the database: a
                // shown "3" gives 2, which is written and then re-read for display.
                int newCount=Integer.parseInt(holder.count.getText().toString().trim())-1;

                if(newCount>0) {
                    dbCon.updateCart((Integer.parseInt(holder.count.getText().toString().trim())-1),Proid);
                    holder.count.setText("" + dbCon.getCateCount(Proid));
                } else {
                    // At zero or below, the cart row is removed only when the stored count is
                    // exactly 1: a shown "1" with a stored 1 deletes it and shows "0", while any
                    // other stored count leaves both the cart and the display unchanged.
                    if (dbCon.getCateCount(Proid) == 1) {
                        dbCon.delCart(Proid);
                        holder.count.setText("0");
                    }
                }
                ((GrocerySearchedProduct) context).cartcount();
            }
        });

        return convertView;
    }


    /**
     * Holds the row's views as found in getView; a new one is filled on every call.
     */
    class ViewHolder {
        TextView pname, price, commission, offer, minus, plus;
        TextView count;
        ImageView img, wish, like;
        LinearLayout layout_item, commission_lay, no_stock_lay1, no_stock_lay2;
    }

}

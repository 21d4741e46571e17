/*
 * Binds each ProductBo to one product row. The row shows the image through Picasso, the name, the
 * commission, the regular and offer prices, the out-of-stock overlays, and the cart quantity read
 * from DBController. Tapping the row opens SingleProductActivity with the product's fields in a
 * Bundle. Plus and minus change the cart rows through DBController and then call cartcount() on
 * the context cast to NewArriveActivity, so the adapter only works when built with that activity
 * as its context. Amounts arrive as strings and are parsed with Double.parseDouble, which throws
 * on text that is not a number.
 */
package com.syvevel.vasantham.adapter;

import android.annotation.SuppressLint;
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

import com.syvevel.vasantham.NewArriveActivity;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.SingleProductActivity;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductsAdapter1 extends ArrayAdapter<ProductBo> {

    LayoutInflater inflater;
    ArrayList<ProductBo> items;
    int resource;
    Context context;
    Utils utils;
    DBController dbCon;
    Dialog progbar;
    int lval,lwish;

    public ProductsAdapter1(Context context, int resource,
                            ArrayList<ProductBo> items ) {
        // The list goes to the base ArrayAdapter as well, so getCount comes from it and this field
        // is the same list the rows read from.
        super(context, resource, items);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.resource = resource;
        this.context = context;
        utils=new Utils(context);
        dbCon=new DBController(context);
        // A dialog with no title and a transparent background that shows the load layout and
        // cannot be dismissed by the user.
        progbar = new Dialog(context);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progbar.setContentView(R.layout.load);
        progbar.setCancelable(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is not read back from the tag. Every view is looked up again on each call,
        // for new and recycled rows alike, so the listeners below always capture this call's
        // views.
        final ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = this.inflater.inflate(this.resource, null);
            convertView.setTag(holder);
        }

        holder.pname = (TextView) convertView.findViewById(R.id.pname);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.minus = (TextView) convertView.findViewById(R.id.minus);
        holder.plus = (TextView) convertView.findViewById(R.id.plus);
        holder.count = (TextView) convertView.findViewById(R.id.count);
        holder.commission = (TextView) convertView.findViewById(R.id.commission);
        holder.offer = (TextView) convertView.findViewById(R.id.offer);
        holder.img = (ImageView) convertView.findViewById(R.id.image1);
        holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
        holder.commission_lay = (LinearLayout) convertView.findViewById(R.id.commission_lay);
        holder.no_stock_lay1 = (LinearLayout) convertView.findViewById(R.id.no_stock_lay1);
        holder.no_stock_lay2 = (LinearLayout) convertView.findViewById(R.id.no_stock_lay2);
        Log.i("product img",items.get(position).getProimg()+"");
        Picasso.with(context)
                .load(items.get(position).getProimg())
                .placeholder(R.mipmap.placeholder)      // optional
                .noFade()                                // optional
                .into(holder.img);
        holder.commission.setText(items.get(position).getProcommission());
        holder.pname.setText(items.get(position).getProname());
        Log.i("ProductAdap", items.get(position).getProtodyoff() + "   ");

        // Both branches set visibility and enabled state, so a recycled row that showed an
        // out-of-stock item is reset when it shows one in stock.
        if(items.get(position).getOut_of_stock().equalsIgnoreCase("1")){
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

        // A commission of exactly "0" hides its layout; any other string, including "0.00", shows
        // it.
        if(items.get(position).getProcommission().equalsIgnoreCase("0")){
            holder.commission_lay.setVisibility(View.GONE);
        } else {
            holder.commission_lay.setVisibility(View.VISIBLE);
        }

        // An offer price of "0" means no offer: the plain amount goes in the offer field and the
        // struck-through price is hidden. Otherwise proamt "120" and offprice "99.5" show
        // "Rs.120.00" struck through beside "Rs.99.50".
        if(items.get(position).getOffprice().equalsIgnoreCase("0")){
            holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getProamt())));
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getProamt())));
            holder.offer.setText(String.format("Rs.%.2f", Double.parseDouble(items.get(position).getOffprice())));
        }



        // An item not in the cart shows 0, so a recycled view keeps no count of the row it showed
        // before.
        if(dbCon.checkItem(items.get(position).getProid())){
            holder.count.setText(""+dbCon.getCateCount(items.get(position).getProid()));
        } else {
            holder.count.setText("0");
        }

        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and product fields travel as Bundle extras under fixed keys, so the
                // receiving activity must read the same key names, including "depat".
                Intent in=new Intent(context, SingleProductActivity.class);
                Bundle b=new Bundle();
                b.putInt("position", position);
                b.putString("pid", items.get(position).getProid());
                b.putString("name", items.get(position).getProname());
                b.putString("image", items.get(position).getProimg());
                b.putString("price", items.get(position).getProamt());
                b.putString("offer", items.get(position).getOffprice());
                b.putString("type", items.get(position).getProtype());
                b.putString("commission", items.get(position).getProcommission());
                b.putString("subcatid", items.get(position).getSubcatid());
                b.putString("depat", items.get(position).getDepartment());
                in.putExtras(b);
                context.startActivity(in);
            }
        });

        // Plus raises the quantity of an item already in the cart, or adds it with quantity 1 at
        // the price the row shows. The count is read back from the database afterwards so the
        // label matches the stored value.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proid=items.get(position).getProid();
                String proname=items.get(position).getProname();
                // Formatted to two decimals before storing; proamt "50" becomes "50.00".
                String price = String.format("%.2f", Double.parseDouble(items.get(position).getProamt()));

                String proimg=items.get(position).getProimg();
                String procat=items.get(position).getSubcatid();
                String catname=items.get(position).getDepartment();

                Log.i("valllllllasdas",dbCon.checkItem(proid)+"         "+dbCon.getCateCount(proid));

                if(dbCon.checkItem(proid)){
                    // The new quantity is the stored count plus one, not the label's value.
                    dbCon.updateCart(dbCon.getCateCount(proid)+1, proid);
                } else {
                    // The stored price is the formatted proamt when offprice is "0", otherwise the
                    // offer price formatted to two decimals.
                    dbCon.insertCart(proid, "1", proname, items.get(position).getOffprice().equals("0") ? price : String.format("%.2f", Double.parseDouble(items.get(position).getOffprice())), 1, proimg, procat, catname, "");
                }

                holder.count.setText(""+dbCon.getCateCount(proid));
                ((NewArriveActivity)context).cartcount();
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proid=items.get(position).getProid();
                String proname=items.get(position).getProname();
                String price = String.format("%.2f", Double.parseDouble(items.get(position).getProamt()));
                String proimg=items.get(position).getProimg();
                String procat=items.get(position).getSubcatid();
                String catname=items.get(position).getDepartment();

                Log.i("valllllllasdas",dbCon.checkItem(proid)+"         "+dbCon.getCateCount(proid));

                // The decrement starts from the number shown in the label, not the stored count.
                // With "3" shown, the cart is set to 2 and the label is reloaded. With "1" shown,
                // 1-1 is not above zero, so the next branch runs.
                if(Integer.parseInt(holder.count.getText().toString().trim())-1>0){
                    dbCon.updateCart(Integer.parseInt(holder.count.getText().toString().trim())-1, proid);
                    holder.count.setText(""+dbCon.getCateCount(proid));
                } else if(dbCon.getCateCount(proid)==1){
                    dbCon.delCart(proid);
                    holder.count.setText("0");
                }

                ((NewArriveActivity)context).cartcount();
            }
        });

        return convertView;
    }



    /**
     * Holds one row's views for a single getView call. The click listeners capture it, so each
     * listener updates the count label of its own row.
     */
    class ViewHolder {
        TextView pname,price,commission,offer,minus,plus,count;
        ImageView img,wish, like;
        LinearLayout layout_item,commission_lay,no_stock_lay1, no_stock_lay2;
    }


}

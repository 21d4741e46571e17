/*
 * Fills preview_item rows with order lines (Orderview): the name, a "qty X price" line, the line
 * total as a rupee amount with two decimals, and a Picasso image with the roket placeholder.
 */
package com.syvevel.vasantham.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.Orderview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Neworderadapter extends ArrayAdapter<Orderview> {

    private List<Orderview> orderList = new ArrayList<>();
    private Context mContext;

    public Neworderadapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<Orderview> list) {
        // Passing 0 as the layout is harmless, because getView inflates preview_item itself and
        // never calls super.getView.
        super(context, 0 , list);
        mContext = context;
        orderList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        // A recycled view is reused when given; otherwise preview_item is inflated against parent
        // without being attached to it.
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.preview_item,parent,false);

        Orderview currentOrder = orderList.get(position);

        TextView name = (TextView) listItem.findViewById(R.id.name);
        TextView qty = (TextView) listItem.findViewById(R.id.qty);
        TextView price = (TextView) listItem.findViewById(R.id.price);
        ImageView img = (ImageView) listItem.findViewById(R.id.cimg);


        name.setText(currentOrder.getm());
        qty.setText(currentOrder.getqty() +  " X " + currentOrder.getpr());
        // Quantity and price must both parse as doubles, or NumberFormatException is thrown;
        // quantity "3" and price "12.5" give "₹37.50". String.format uses the default locale, so
        // the decimal separator can differ.
        price.setText(String.format("\u20b9%.2f",Double.parseDouble(currentOrder.getqty())*Double.parseDouble(currentOrder.getpr())));
        Picasso.with(mContext).load(currentOrder.getim()).placeholder(R.mipmap.roket).into(img);

        return listItem;
    }
}

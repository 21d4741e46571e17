/*
 * Binds MarksPojo items to rows that have a folded summary and an unfolded detail part. Which part
 * shows depends on whether the row's position is in unfoldedIndexes, and registerToggle flips
 * that. Prices are parsed from the item's text with the rupee sign removed. The plus and minus
 * buttons change the product's quantity in the local cart database and refresh the row's count.
 * They then call back into the hosting VendorList to refresh its footer, so the context passed in
 * must be a VendorList for that cast to succeed.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.VendorList;
import com.syvevel.vasantham.bo.MarksPojo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * VendorList's products as folding cells: a row shows the product's summary and, once toggled,
 * its details with the cart quantity controls. The folded and unfolded parts are both in the row
 * layout; the set of unfolded positions decides which one shows.
 */
public class FoldingCellListAdapter extends ArrayAdapter<MarksPojo> {

    /**
     * Keyed by position, not by item, so the fold state stays on the same index if the list order
     * changes.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    Context context;
    LayoutInflater inflater;
    DBController dbCon;

    public FoldingCellListAdapter(Context context, List<MarksPojo> objects) {
        // Resource 0 is passed because getView inflates foldingcell_item itself and never uses the
        // base class's resource.
        super(context, 0, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        dbCon = new DBController(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MarksPojo item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.foldingcell_item, parent, false);
            holder = new ViewHolder();
            holder.title_view = (LinearLayout) convertView.findViewById(R.id.cell_title_view);
            holder.content_view = (LinearLayout) convertView.findViewById(R.id.cell_content_view);
            holder.title_img = (ImageView) convertView.findViewById(R.id.title_img);
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.title_price = (TextView) convertView.findViewById(R.id.title_price);
            holder.content_img = (ImageView) convertView.findViewById(R.id.content_img);
            holder.content_name = (TextView) convertView.findViewById(R.id.content_name);
            holder.content_price = (TextView) convertView.findViewById(R.id.content_price);
            holder.content_offer = (TextView) convertView.findViewById(R.id.content_offer);
            holder.content_unit = (TextView) convertView.findViewById(R.id.content_unit);
            holder.content_discount = (TextView) convertView.findViewById(R.id.content_discount);
            holder.content_desc = (TextView) convertView.findViewById(R.id.content_desc);
            holder.content_request_btn = (TextView) convertView.findViewById(R.id.content_request_btn);
            holder.minus = (TextView) convertView.findViewById(R.id.minus);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.plus = (TextView) convertView.findViewById(R.id.plus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row may still carry the visibility of a different
        // position.
        if (unfoldedIndexes.contains(position)) {
            holder.title_view.setVisibility(View.GONE);
            holder.content_view.setVisibility(View.VISIBLE);
        } else {
            holder.title_view.setVisibility(View.VISIBLE);
            holder.content_view.setVisibility(View.GONE);
        }

        // getId() holds the product name, getExams() the price and getIds() the product id.
        final double price = toDouble(item.getExams());
        final double offer = toDouble(item.getoffer());
        // An offer above zero is the price the cart takes, as on the product detail screen.
        final double sellprice = offer > 0 ? offer : price;

        Glide.with(context).load(item.getimage()).placeholder(R.mipmap.placeholder).into(holder.title_img);
        Glide.with(context).load(item.getimage()).placeholder(R.mipmap.placeholder).into(holder.content_img);
        holder.title_name.setText(item.getId());
        // Example: price 120 with offer 99.5 shows ₹99.50 here and in the detail, with ₹120.00
        // struck through. With offer 0, the row shows ₹120.00 and hides the struck price.
        holder.title_price.setText(String.format("₹%.2f", sellprice));
        holder.content_name.setText(item.getId());
        holder.content_offer.setText(String.format("₹%.2f", sellprice));
        if (offer > 0) {
            holder.content_price.setVisibility(View.VISIBLE);
            // The strike flag is added to the existing paint flags. On a recycled row with no
            // offer, this view is hidden instead.
            holder.content_price.setPaintFlags(holder.content_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.content_price.setText(String.format("₹%.2f", price));
        } else {
            holder.content_price.setVisibility(View.GONE);
        }
        String unit = item.getexpimage();
        // The unit comes from getexpimage. Null, empty or the text "null" gives no suffix;
        // otherwise kg shows as "/ kg".
        holder.content_unit.setText(unit == null || unit.isEmpty() || unit.equals("null") ? "" : "/ " + unit);
        String disc = item.getdisc();
        // The discount shows only when it parses to a nonzero number. Unparsable text also counts
        // as zero and hides it.
        if (disc == null || disc.isEmpty() || disc.equals("null") || toDouble(disc) == 0) {
            holder.content_discount.setVisibility(View.GONE);
        } else {
            holder.content_discount.setVisibility(View.VISIBLE);
            holder.content_discount.setText("Discount: " + disc);
        }
        holder.content_desc.setText(item.getdesc());

        // The listener is set, or the button hidden, on each bind, so a recycled row never keeps
        // another item's action.
        if (item.getRequestBtnClickListener() != null) {
            holder.content_request_btn.setVisibility(View.VISIBLE);
            holder.content_request_btn.setOnClickListener(item.getRequestBtnClickListener());
        } else {
            holder.content_request_btn.setVisibility(View.GONE);
        }

        // The count comes from the cart database, not the item, so it matches quantities changed
        // on other screens.
        holder.count.setText("" + dbCon.getCateCount(item.getIds()));

        // Listeners are created again on each bind, capturing this row's item and holder.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proid = item.getIds();
                // An existing cart row goes up by one. Otherwise a new row is inserted with
                // quantity 1 and the current sell price formatted to two decimals.
                if (dbCon.checkItem(proid)) {
                    dbCon.updateCart(dbCon.getCateCount(proid) + 1, proid);
                } else {
                    dbCon.insertCart(proid, "1", item.getId(), String.format("%.2f", sellprice), 1,
                            item.getimage(), item.getcatid(), "", "");
                }
                holder.count.setText("" + dbCon.getCateCount(proid));
                settotal();
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proid = item.getIds();
                int cnt = dbCon.getCateCount(proid);
                // Above one, the quantity goes down by one; at exactly one, the row is deleted; at
                // zero, nothing changes. The count therefore never goes below zero.
                if (cnt > 1) {
                    dbCon.updateCart(cnt - 1, proid);
                } else if (cnt == 1) {
                    dbCon.delCart(proid);
                }
                holder.count.setText("" + dbCon.getCateCount(proid));
                settotal();
            }
        });

        return convertView;
    }

    /**
     * Folds an unfolded cell and unfolds a folded one; VendorList calls it on every row tap.
     */
    public void registerToggle(int position) {
        if (unfoldedIndexes.contains(position))
            unfoldedIndexes.remove(position);
        else
            unfoldedIndexes.add(position);
        // Redraws all rows so getView applies the new fold state.
        notifyDataSetChanged();
    }

    /**
     * Refreshes VendorList's footer: the item count and the total of every cart row.
     */
    private void settotal() {
        ((VendorList) context).cartcount();
        // Starts empty, so a failed read only logs the count and leaves the total as it was.
        ArrayList<ProductBo> cartlist = new ArrayList<>();
        try {
            cartlist = dbCon.getCartList();
        } catch (Exception e) {
            Log.i("FoldingCell cart", "" + dbCon.getOverAll());
        }
        double gt = 0;
        // An empty cart leaves the footer total as last set; cartcount above has already updated
        // the item count.
        if (cartlist.size() > 0) {
            for (int m = 0; m < cartlist.size(); m++) {
                // Each row adds quantity times unit price. Example: 3 at 99.50 plus 1 at 120 gives
                // 418.50.
                gt = gt + (cartlist.get(m).getProcount() * Double.parseDouble(cartlist.get(m).getProamt()));
            }
            ((VendorList) context).cartcounttot(gt);
        }
    }

    private double toDouble(String s) {
        try {
            // Strips the rupee sign and outer spaces, so "₹ 99.50" parses as 99.5. Null or bad
            // text throws inside the try and returns 0.
            return Double.parseDouble(s.replace("₹", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the views of both parts, so one inflated row serves the folded and unfolded states.
     */
    class ViewHolder {
        LinearLayout title_view, content_view;
        ImageView title_img, content_img;
        TextView title_name, title_price, content_name, content_price, content_offer, content_unit,
                content_discount, content_desc, content_request_btn, minus, count, plus;
    }
}

/*
 * Shows TdsBo rows in a RecyclerView, each with its unique id, an optional name, date, datetime
 * and net amount. Callers append pages through addAll, which grows the one items list and redraws
 * the whole list. Binding the last row reports its position to the listener, which is how the
 * screen learns it should ask for more. The listener is optional and can be set at any time.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.TdsBo;
import com.syvevel.vasantham.common.OnBottomReachedListener;

import java.util.ArrayList;

/**
 * Paged list of TDS or commission rows; pages are appended with addAll, and the listener is told
 * when the last row is shown so that the screen can fetch the next page.
 */
public class TDSAdapter extends RecyclerView.Adapter<TDSAdapter.ItemViewHolder> {
    Context context;
    /**
     * Starts empty and only grows, because nothing here clears or replaces rows.
     */
    ArrayList<TdsBo> items = new ArrayList<TdsBo>();
    OnBottomReachedListener onBottomReachedListener;

    public TDSAdapter(Context context) {
        this.context = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void addAll(ArrayList<TdsBo> list) {
        items.addAll(list);
        // A full refresh rather than an insert notice, so every visible row is bound again,
        // including whichever row is now last.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tds_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TdsBo item = items.get(position);
        holder.unique.setText(item.getUnique());
        holder.name.setText(item.getName());
        // A null or empty name hides the view as GONE, so rows without a name leave no gap for it.
        holder.name.setVisibility(item.getName() != null && item.getName().length() > 0 ? View.VISIBLE : View.GONE);
        holder.date.setText(item.getDate());
        holder.datetime.setText(item.getDatetime());
        // net is shown as given, with no number formatting; e.g. "1250.00" becomes "Rs. 1250.00".
        holder.net.setText("Rs. " + item.getNet());

        // Fires on every bind of the final row, not just the first. With 20 rows it fires when
        // position 19 is bound, and again each time that row is bound after scrolling away and
        // back.
        if (position == items.size() - 1 && onBottomReachedListener != null) {
            onBottomReachedListener.onBottomReached(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView unique, name, date, datetime, net;

        ItemViewHolder(View itemView) {
            super(itemView);
            unique = (TextView) itemView.findViewById(R.id.unique);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            datetime = (TextView) itemView.findViewById(R.id.datetime);
            net = (TextView) itemView.findViewById(R.id.net);
        }
    }
}

package com.syvevel.vasantham;

import android.content.Context;

import com.syvevel.vasantham.adapter.AddressAdapter;

import java.util.List;

/**
 * The saved addresses to locate: the same rows as the checkout's address picker.
 */
public class LocateAdapter extends AddressAdapter {

    /**
     * This adds nothing to AddressAdapter's listener. It only gives callers the name
     * LocateAdapter.OnItemClickListener.
     */
    public interface OnItemClickListener extends AddressAdapter.OnItemClickListener {
    }

    public LocateAdapter(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        super(recyclerViewItems, context, listener);
    }
}

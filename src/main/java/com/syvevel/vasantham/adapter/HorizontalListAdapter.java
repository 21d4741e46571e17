/*
 * Colors the colortxt view of each row: the row at the selected position gets one color and every
 * other row gets another. changebg only stores the selected position, so rows show a new selection
 * only when getView runs again for them. The Integer values in the list are never displayed.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.R;

import java.util.ArrayList;

public class HorizontalListAdapter extends ArrayAdapter<Integer> {
    ArrayList<Integer> items;
    private int resource;
    private LayoutInflater mInflater;
   private Context context;
    /**
     * A single holder field, replaced on every getView call.
     */
    private ViewHolder holder;
     /**
      * The selected position starts at 0, so the first row is highlighted until changebg is
      * called.
      */
     int pos =0;
    public HorizontalListAdapter(Context context, int resource, ArrayList<Integer> items) {
        super(context, resource, items);

        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);

        this.resource = resource;
        this.context = context;
        this.items = items;

    }



    /**
     * A position outside the list leaves no row highlighted.
     */
    public void changebg(int position){
        pos=position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(resource, null, true);
            convertView.setTag(holder);

        }
        holder.color=(TextView) convertView.findViewById(R.id.colortxt);

        // Highlight the selected position
        if(position==pos){
            holder.color.setBackgroundColor(Color.parseColor("#00abd7"));
            Log.i("items", position+"");
        }else{
            // The else branch resets the color, so a recycled row that was highlighted loses the
            // highlight.
            holder.color.setBackgroundColor(Color.parseColor("#981937"));
        }

        return convertView;
    }

    class ViewHolder{
        LinearLayout colortic;
        TextView color;
    }
}

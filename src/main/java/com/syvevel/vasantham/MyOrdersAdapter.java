/*
 * Binds a list of orders to RecyclerView rows showing vendor, order date, quantity, price and a
 * status label whose color and upload button depend on the status. Tapping the status opens
 * MyorderDetails with the order's ids, tapping a row goes to the OnItemClickListener, and tapping
 * upload launches the camera and then calls the host's val method. addFiles, checkPermission and
 * checkPermission1 offer a gallery-or-camera picker and request runtime permissions. Every launch
 * and request goes through the context cast to an Activity, so results arrive in that activity's
 * callbacks, not here, told apart by the request-code fields.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudinary.Cloudinary;
import com.syvevel.vasantham.common.CommonFunctions;

import java.io.File;
import java.util.List;

/**
 * Uses one view type and one holder class; the context must be an Activity for every launch and
 * request, and a MyOrders for the upload button, since both are cast without checks.
 */
public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items are held as Object but each must be a Myorderbo; onBindViewHolder casts without a
     * check, so any other type throws ClassCastException.
     */
    private List<Object> mRecyclerViewItems;
    /**
     * Set in the constructor and replaced by the tapped view's context on each upload tap;
     * addFiles and both permission checks read whichever value is current.
     */
    private Context context;
    private CallbackInterface mCallback;
    /**
     * Request code 1 for both permission checks; it shares its value with RESULT_LOAD_IMAGE1
     * without clashing, because permission results and activity results come back through separate
     * Activity callbacks.
     */
    int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private int RESULT_LOAD_IMAGE1 = 1;
    /**
     * The file the camera writes its full-size photo into, recreated on every camera pick in
     * addFiles.
     */
    private File upFile;
    private final OnItemClickListener listener;
    /**
     * The only view type; getItemViewType returns it for every position and the row click passes
     * it to the listener.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    /**
     * Request code 2 for camera captures, from both the upload button and the addFiles camera
     * option.
     */
    private int REQUEST_IMAGE_CAPTURE = 2;
    Uri picUri;
    File fi;
    File imgfilee;


    /**
     * Request code 101, used only when the upload button's camera launch throws.
     */
    int ALL_PERMISSIONS = 101;

    public MyOrdersAdapter(List<Object> recyclerViewItems, Context context,
                           OnItemClickListener listener) {
        // Stores the caller's list itself, so later changes to it show up here once the adapter is
        // notified.
        mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener = listener;
        // When the context doesn't implement CallbackInterface the ClassCastException is swallowed
        // and mCallback stays null.
        try {
            mCallback = (CallbackInterface) context;
        } catch (ClassCastException e) {
        }
    }

    Cloudinary cloudinary;

    /**
     * Callback a host context may implement to receive a position and a status string.
     */
    public interface CallbackInterface {

        void onHandleSelection(int position, String status);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorderitems, parent, false);
        return new ItemViewHolder(v);


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        getItemViewType(position);

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        final Myorderbo items_orders = (Myorderbo) mRecyclerViewItems.get(position);


        itemHolder.vendorname.setText((items_orders.getVendorname()));
        // The vendoraddress view shows the order date, not an address.
        itemHolder.vendoraddress.setText("Order date: " + items_orders.getOrderdatetime());
        itemHolder.totqty.setText("Total Qty : " + items_orders.getTotqty());

        // The price string is parsed and shown with two decimals, e.g. "120.5" becomes "Total
        // Price : 120.50"; the separator follows the device's default locale, and a string that
        // isn't a number throws NumberFormatException during binding.
        itemHolder.totprice.setText("Total Price : " + String.format("%.2f", Double.parseDouble(items_orders.getTotprice())));

        // Statuses match exactly and case-sensitively; only Pending and Awaiting Payment show the
        // upload button, and every branch sets its visibility because recycled rows would
        // otherwise keep the previous order's state.
        if (items_orders.getOrder_status().equals("Pending")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.trackorder_btn.setTextColor(Color.BLUE);
            itemHolder.upload.setVisibility(View.VISIBLE);
        } else if (items_orders.getOrder_status().equals("Awaiting Payment")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.upload.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setTextColor(Color.RED);
        } else if (items_orders.getOrder_status().equals("Shipped")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.trackorder_btn.setTextColor(Color.DKGRAY);
            itemHolder.upload.setVisibility(View.GONE);
        } else if (items_orders.getOrder_status().equals("Declined")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.trackorder_btn.setTextColor(Color.RED);
            itemHolder.upload.setVisibility(View.GONE);
        } else if (items_orders.getOrder_status().equals("Completed")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.trackorder_btn.setTextColor(Color.GREEN);
            itemHolder.upload.setVisibility(View.GONE);
        } else if (items_orders.getOrder_status().equals("Paid")) {
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.trackorder_btn.setTextColor(Color.GREEN);
            itemHolder.upload.setVisibility(View.GONE);
        } else {
            // Any other status is shown as-is with the upload button hidden.
            itemHolder.trackorder_btn.setVisibility(View.VISIBLE);
            itemHolder.trackorder_btn.setText(items_orders.getOrder_status());
            itemHolder.upload.setVisibility(View.GONE);
        }

        // The order's status opens its details, with the ids the row holds.
        itemHolder.trackorder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent details = new Intent(v.getContext(), MyorderDetails.class);
                details.putExtra("deliveryaddrid", items_orders.getDeliveryaddressid());
                details.putExtra("orderid", items_orders.getOrderid());
                details.putExtra("vendorid", items_orders.getVendorid());
                v.getContext().startActivity(details);
            }
        });

        // Launches the camera and then, whether or not that launch succeeded, passes the order's
        // vendor id to MyOrders.val right away rather than after the photo returns.
        itemHolder.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Overwritten so later calls to addFiles or the permission checks use the activity
                // that owns the tapped row.
                context=v.getContext();

                try {
                    // No EXTRA_OUTPUT is set, so the camera app returns only a small bitmap in the
                    // result's extras, delivered to the activity's onActivityResult with request
                    // code 2.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity)context).startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                }
                catch (Exception ex)
                {
                    // A launch failure, such as no app able to handle image capture, falls back to
                    // asking for camera and storage permissions together under code 101.
                    String[] permissions = {Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};

                    ActivityCompat.requestPermissions(((Activity)context), permissions, ALL_PERMISSIONS);
                }
                ((MyOrders)context).val(items_orders.getVendorid());
            }
        });

    }


    /**
     * Every position maps to the single content type, so onCreateViewHolder ignores viewType; the
     * list lookup still throws for an out-of-range position.
     */
    @Override
    public int getItemViewType(int position) {
        mRecyclerViewItems.get(position);


        return ITEM_CONTENT_VIEW_TYPE;

}

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * Looks up each row's views once per holder and acts as the row's own click listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView orderdatetime, vendorname, vendoraddress, totqty, totprice, trackorder_btn;
        Button upload;


        ItemViewHolder(View itemView) {
            super(itemView);
            vendorname = (TextView) itemView.findViewById(R.id.vendorname);
            vendoraddress = (TextView) itemView.findViewById(R.id.vendoraddress);
            totqty = (TextView) itemView.findViewById(R.id.totqty);
            // The upload button is the view with id button2.
            upload = (Button)itemView.findViewById(R.id.button2);

            totprice = (TextView) itemView.findViewById(R.id.totprice);
            trackorder_btn = (TextView) itemView.findViewById(R.id.trackorder_btn);


            itemView.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value unchecked.
            listener.OnItemClick(view, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }
    }

    /**
     * Receives row taps with the adapter position and the view type, which is always 1 here.
     */
    public interface OnItemClickListener {

        void OnItemClick(View view, int position, int viewtype);


    }


    /**
     * Shows a two-option dialog; each option either launches the matching activity for a result
     * or, without the needed permission, runs both permission checks.
     */
    public void addFiles() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View layout = factory.inflate(R.layout.file_open, null);
        final TextView gallery = (TextView) layout.findViewById(R.id.gallery);
        final TextView camera = (TextView) layout.findViewById(R.id.camera);

        builder.setView(layout);
        final AlertDialog filopen = builder.create();
        filopen.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery option closes the dialog before checking the permission, while the
                // camera option closes it only when the camera permission is already granted.
                filopen.dismiss();
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        i.setType("image/*");
                        ((Activity) context).startActivityForResult(i, RESULT_LOAD_IMAGE1);
                    } catch (Exception e) {
                        // Covers any launch failure, such as no app able to pick images.
                        Toast.makeText(context, "Gallery is not opening. Try later..", Toast.LENGTH_LONG).show();
                    }
                }
                else {

                    // Both checks run for either option, so a gallery tap can also ask for the
                    // camera permission.
                    checkPermission();
                    checkPermission1();
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    filopen.dismiss();
                    upFile = null;
                    // A fresh file per capture; the full-size photo is written here rather than
                    // returned in the result, because EXTRA_OUTPUT points at it.
                    upFile = CommonFunctions.createImageFile();
                    // The authority must match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException; a content URI is needed
                    // because plain file URIs can't be handed to the camera app on newer Android
                    // versions.
                    Uri uri = FileProvider.getUriForFile(context, "com.syvevel.vasantham.provider", upFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed app handles image capture,
                    // the case reported below.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        ((Activity) context).startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    } else {
                        Toast.makeText(context, "No camera on this device..", Toast.LENGTH_LONG).show();

                    }
                } else {

                    checkPermission();
                    checkPermission1();
                }

            }
        });

        filopen.show();
    }

    /**
     * Returns true when no request is needed: below Android 6.0 runtime permissions don't exist,
     * and otherwise only if CAMERA is already granted. On false the request has merely been
     * started, and the answer comes later through the activity's onRequestPermissionsResult with
     * code 1; WRITE_EXTERNAL_STORAGE is requested but not checked here.
     */
    public  boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {


                // This is true after the user has denied once without choosing not to be asked
                // again, so an explanation dialog comes first.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {

                    // Show an explanation to the user; the permission is requested again
                    // once the user confirms the dialog.

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("To use camera it is necessary to allow required permission");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // One request for both: a second request while one is shown
                            // would be cancelled.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    // No explanation needed, we can request the permission.

                    // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is an
                    // app-defined int constant. The callback method gets the
                    // result of the request, one for both: a second request while
                    // one is shown would be cancelled.

                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                }
                return false;
            } else {

                return true;
            }
        } else {

            return true;
        }

    }

    /**
     * Same flow as checkPermission for READ_EXTERNAL_STORAGE alone, under the same request code 1,
     * so only the permissions array in the result tells the two requests apart.
     */
    public  boolean checkPermission1() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // Show an explanation to the user; the permission is requested again
                    // once the user confirms the dialog.

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("To use gallery it is necessary to allow required permission");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                    // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.


                }
                return false;
            } else {

                return true;
            }
        } else {

            return true;
        }

    }
}

/*
 * Runs the home dashboard: a slide-out menu of navigation rows, a header showing the user's name
 * and commission totals, and a self-update check that can download and install a new APK. Each
 * resume resets the amounts and starts a chain of background tasks, GetViewTask then
 * GetSubusersTask then GetProfileTask, in which each step starts the next from its onPostExecute
 * and calls drawerprocess to rebind the menu. The amount strings and subuserlist are shared state
 * written by earlier tasks and read by later ones. Any failed step shows the retry dialog, whose
 * button restarts the chain from its first task. Separately, onCreate starts PerformVersionTask,
 * which may lead to DownloadingTask and an install prompt.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.syvevel.vasantham.bo.UserBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.CircleImageView;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.SuperSlidingPaneLayout;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends MainView {

    private static final String TAG = "MainActivity";
    /**
     * Set to a fixed name by DownloadingTask.doInBackground and read again in its onPostExecute to
     * rebuild the saved file's path; it stays empty until a download has started.
     */
    String downloadFileName = "";

    /**
     * The header views are filled only by GetProfileTask.onPostExecute, the last step of the
     * refresh chain, after the amounts below have been fetched.
     */
    TextView menutitle,name_txt,tot_commission,tot_withdraw,today_commission;
    ImageView menuimg;
    LinearLayout menu;

    /**
     * Hosts the slide-out menu; every navigation handler in drawerprocess closes it before
     * starting the next screen, so the pane is shut when the user returns.
     */
    private SuperSlidingPaneLayout superSlidingPaneLayout;
    private View menulay;
    ImageView cat_arrow,more_arrow;
    LinearLayout cat_child_lay,more_child_lay;
    FrameLayout cat_lay,more_lay;

    /**
     * These menu rows are looked up again on every drawerprocess call rather than once in
     * onCreate.
     */
    LinearLayout profile_lay,order_lay,shopping_lay,new_arrival_lay,offer_lay,home_lay,
            gold_lay,silver_lay,diamond_lay,about_lay,contact_lay,rate_lay,invite_lay;
    FrameLayout shopping_child_lay;

    FrameLayout commissionchildlay;
    LinearLayout genealogychildlay;

    /**
     * Replaced by GetSubusersTask and read by drawerprocess; the position of each entry is also
     * used as the view id of its menu row, so the two must stay in the same order.
     */
    ArrayList<UserBo> subuserlist;

    Utils utils;
    DBController dbcon;

    /**
     * Amounts are kept as the server's strings and parsed only when displayed; each refresh resets
     * them to "0.00", so a home response that is not "Success" leaves zero totals on screen.
     */
    String tot_com_str="0.00",today_com_str="0.00",tot_withdraw_str="0.00";

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * The retry dialog is built once in onCreate; the update dialog is rebuilt each time the
     * version check finds a difference and is dismissed by DownloadingTask after a download.
     */
    Dialog retry,update;
    Button retrybut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        utils=new Utils(getApplicationContext());
        dbcon=new DBController(getApplicationContext());

        // Runs before any showprogress call, since onResume, which calls showprogress, always
        // comes after onCreate.
        setprogrssdialog();

        // The menu button finishes the activity, the same as the back key below.
        menu= (LinearLayout) findViewById(R.id.menu);

        menuimg=(ImageView) findViewById(R.id.menuimg);

        menutitle=(TextView) findViewById(R.id.menutitle);

        name_txt=(TextView) findViewById(R.id.txtname);
        tot_commission=(TextView) findViewById(R.id.totcommission);
        tot_withdraw=(TextView) findViewById(R.id.totwithdraw);
        today_commission=(TextView) findViewById(R.id.todaycommision);


        superSlidingPaneLayout = ((SuperSlidingPaneLayout) findViewById(R.id.superSlidingPaneLayout));
        menulay= findViewById(R.id.toplay);

        superSlidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);

        // Sizes the slide-out menu to 80 percent of the screen width; on a 1080 pixel wide screen
        // the menu is (int)(1080 * 0.8) = 864 pixels.
        ViewGroup.LayoutParams params = menulay.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        menulay.setLayoutParams(params);

        subuserlist=new ArrayList<>();

        // Built once and reused for every failure in the refresh chain; it cannot be cancelled, so
        // the only way out is its retry button.
        retry=new Dialog(MainActivity.this);
        retry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retry.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v=getLayoutInflater().inflate(R.layout.retrylay,null);

        retrybut=(Button) v.findViewById(R.id.retry);

        retry.setContentView(v);
        retry.setCancelable(false);

        // The version check runs only when the activity is created, not on every resume like the
        // dashboard refresh.
        new PerformVersionTask().execute();


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Repeats exactly what onResume does after drawerprocess: reset the three amounts and
        // restart the chain from GetViewTask.
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry.dismiss();
                showprogress();
                tot_com_str="0.00";
                today_com_str="0.00";
                tot_withdraw_str="0.00";
                new GetViewTask().execute();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The menu is bound first from cached preferences and the current subuserlist so it works
        // before any network result arrives; the progress indicator then stays up through the
        // chain until GetProfileTask or a failure path dismisses it.
        drawerprocess();
        showprogress();
        tot_com_str="0.00";
        today_com_str="0.00";
        tot_withdraw_str="0.00";
        new GetViewTask().execute();
    }

    /**
     * Called up to four times per refresh (onResume and each task's onPostExecute);
     * setOnClickListener replaces any earlier listener, so repeated calls do not stack click
     * handlers, and each call reads the latest preferences and subuserlist.
     */
    public void drawerprocess(){

        LinearLayout bank_lay=(LinearLayout) findViewById(R.id.bank_lay);
         LinearLayout cart_lay=(LinearLayout) findViewById(R.id.cart_lay);

        profile_lay=(LinearLayout) findViewById(R.id.profile_lay);

        home_lay=(LinearLayout) findViewById(R.id.home_lay);
        new_arrival_lay=(LinearLayout) findViewById(R.id.new_arrival_lay);
        about_lay=(LinearLayout) findViewById(R.id.about_lay);
        contact_lay=(LinearLayout) findViewById(R.id.contact_lay);
        invite_lay=(LinearLayout) findViewById(R.id.invite_lay);
        rate_lay=(LinearLayout) findViewById(R.id.rate_lay);
        shopping_lay=(LinearLayout) findViewById(R.id.shopping_lay);
        shopping_child_lay=(FrameLayout) findViewById(R.id.shopping_child_lay);
        cat_lay=(FrameLayout) findViewById(R.id.cat_lay);
        cat_child_lay=(LinearLayout) findViewById(R.id.cat_child_lay);
        more_lay=(FrameLayout) findViewById(R.id.more_lay);
        more_child_lay=(LinearLayout) findViewById(R.id.more_child_lay);
        offer_lay=(LinearLayout) findViewById(R.id.offer_lay);
        order_lay=(LinearLayout) findViewById(R.id.order_lay);
        genealogychildlay=(LinearLayout) findViewById(R.id.genealogychildlay);

        CircleImageView user_image=(CircleImageView) findViewById(R.id.userimage);

        TextView username_txt=(TextView) findViewById(R.id.username);
        TextView name=(TextView) findViewById(R.id.name);

        // A stored image URL is loaded, centre-cropped to 250 by 250, only when it is non-empty
        // and not the server's default photo; the default URL and an empty value both fall through
        // to the local placeholder, so the last two branches behave the same.
        if(utils.loadImage().trim().length()!=0 && !utils.loadImage().trim().equalsIgnoreCase("http://media.example/users/images/photo/default.png")){
            Picasso.with(getApplicationContext()).load(utils.loadImage()).centerCrop().resize(250,250).placeholder(R.mipmap.userplaceholder).into(user_image);
        }else if(utils.loadImage().trim().equalsIgnoreCase("http://media.example/users/images/photo/default.png")){
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(user_image);
        }else{
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(user_image);
        }

        // Names come from preferences, which GetProfileTask overwrites on each successful refresh
        // before calling drawerprocess again.
        username_txt.setText("Welcome, "+utils.loadfname()+" "+utils.loadlname());
        name.setText(utils.loaduname());

        cart_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,SalesActivity.class);
                startActivity(intent);
            }
        });
        bank_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,BankDetails.class);
                startActivity(intent);
            }
        });

        // Visibility decides the direction: a visible section collapses and a hidden or gone one
        // expands; the category and more rows below use the same toggle.
        shopping_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopping_child_lay.getVisibility() == View.VISIBLE)
                {
                    collapse(shopping_child_lay);
                }
                else
                {
                    expand(shopping_child_lay);
                }
            }
        });
        cat_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cat_child_lay.getVisibility() == View.VISIBLE)
                {
                    collapse(cat_child_lay);
                }
                else
                {
                    expand(cat_child_lay);
                }
            }
        });
        more_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (more_child_lay.getVisibility() == View.VISIBLE)
                {
                    collapse(more_child_lay);
                }
                else
                {
                    expand(more_child_lay);
                }
            }
        });

        home_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,JewelHome.class);
                startActivity(intent);
            }
        });
        // New arrivals and offers open the same screen; the "name" extra is the only thing that
        // differs between the two rows.
        new_arrival_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,NewArriveActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("name","New Arrivals");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        offer_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,NewArriveActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("name","Offers");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Shares a store link built from this app's package name as plain text through the system
        // chooser.
        invite_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
        // Opens the same store link with ACTION_VIEW, so whichever app handles that URL shows the
        // listing.
        rate_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(browserIntent);
            }
        });
        about_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,AboutActivity.class);
                startActivity(intent);
            }
        });
        contact_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,ContactUsActivity.class);
                startActivity(intent);
            }
        });
        order_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this,MyOrders.class);
                startActivity(intent);
            }
        });

        // Rows that just open a screen with no extras go through open, which also closes the pane
        // first.
        open(R.id.profile_lay, ProfileActivity.class);
        open(R.id.mycommission_lay, MyCommissionActivity.class);
        open(R.id.withdraw_lay, Withdrawcommission.class);
        open(R.id.bankaccount_lay, Bank_details.class);
        open(R.id.terms_lay, Termsandconditions.class);
        open(R.id.events_lay, VendorEvents.class);
        open(R.id.myevents_lay, Eventparticipate.class);
        // One listener serves four rows and sends the clicked view's label as both type and title,
        // so each of these rows must be a TextView, or the cast throws, and its visible text is
        // what the next screen receives.
        View.OnClickListener commissionrow=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gocommisiion(((TextView) v).getText().toString());
            }
        };
        findViewById(R.id.upline_lay).setOnClickListener(commissionrow);
        findViewById(R.id.downline_lay).setOnClickListener(commissionrow);
        findViewById(R.id.self_lay).setOnClickListener(commissionrow);
        findViewById(R.id.raider_lay).setOnClickListener(commissionrow);
        // The TDS row passes plain extras instead of a Bundle, with "TDS" as both flag and type
        // and no title, unlike the commission rows built by gocommisiion.
        findViewById(R.id.tds_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                Intent intent=new Intent(MainActivity.this, TDSActivity.class);
                intent.putExtra("flag","TDS");
                intent.putExtra("type","TDS");
                startActivity(intent);
            }
        });

        // removeAllViews runs only inside this branch, so an empty list leaves whatever rows the
        // container already holds.
        if (subuserlist.size()>0)
        {
            genealogychildlay.removeAllViews();
            for(int i=0;i<subuserlist.size();i++)
            {
                final View view=getLayoutInflater().inflate(R.layout.genelogy_user_item,null);
                LinearLayout parent=(LinearLayout)view.findViewById(R.id.parent);
                TextView childname=(TextView)view.findViewById(R.id.childname);

                childname.setText(subuserlist.get(i).getUserunique());
                // The row's view id doubles as its index into subuserlist: the third row gets id
                // 2, and its click opens GeneologyTree with subuserlist.get(2)'s unique name. The
                // list is read at click time, not when the row is built.
                parent.setId(i);
                genealogychildlay.addView(view);

                parent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        superSlidingPaneLayout.closePane();
                        Intent intent=new Intent(MainActivity.this,GeneologyTree.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("name",subuserlist.get(view.getId()).getUserunique());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }

    }



    /**
     * Binds a menu row to a screen that needs no extras; screen is final so the anonymous listener
     * can capture it.
     */
    private void open(int entry, final Class<?> screen) {
        findViewById(entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSlidingPaneLayout.closePane();
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * Opens the commission screen with flag "COMISSION" and the row label as both type and title;
     * the receiving screen reads these keys exactly as spelled here.
     */
    public void gocommisiion(String s){
        superSlidingPaneLayout.closePane();
        Intent intent=new Intent(MainActivity.this, TDSActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("flag","COMISSION");
        bundle.putString("type",s);
        bundle.putString("title",s);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Measures the view's natural height, then grows it from 1 pixel to that height. While the
     * animation runs the height is targetHeight times the progress; at the last frame it switches
     * to WRAP_CONTENT, so later content changes can still resize the section. For a 300 pixel
     * section at density 2.0, the halfway frame sets 150 pixels.
     */
    public static void expand(final View v){
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            // Returning true tells the animation framework that layout bounds change on each
            // frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the last measured height toward zero and sets GONE only on the final frame, so
     * the view still reports VISIBLE while the collapse is running. With a 300 pixel start, the
     * quarter-way frame sets 300 - 75 = 225 pixels. The height parameter keeps its last shrunken
     * value, and expand overwrites it on the next open.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount or missing storage reports another
     * state and returns false.
     */
    public boolean isSDCardPresent() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }

    /**
     * Back always finishes this activity instead of running the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads the downloaded archive's package info and refuses it when it cannot be parsed, has no
     * signatures, or names a different package. Otherwise the installed app's signatures and the
     * archive's are compared as sets, so order and duplicates are ignored but both must hold the
     * same distinct signatures. If this package's own info cannot be found, the result is false.
     */
    private boolean matchesInstalledSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return installed != null && installed.length > 0
                    && new HashSet<>(Arrays.asList(installed)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * outputFile acts as the result flag: doInBackground leaves it set only when the whole copy
     * finished without an exception, and onPostExecute treats null as failure.
     */
    private class DownloadingTask extends AsyncTask<String, Void, String> {
        File apkStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the progress indicator first, so both the success path and every failure
            // path below leave it hidden.
            dismissprogress();
            try {
                if (outputFile != null) {
                    // The update prompt is closed and the normal progress dialog is set up again
                    // after setdownloaddialog was used for this download.
                    update.dismiss();
                    setprogrssdialog();
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath().replace("file://", "");
                    File file = new File(storagePath.replace("//", "/") + "/APPUPDATE/" + downloadFileName);
                    // A file that fails the signature check is deleted, so it is never handed to
                    // the installer.
                    if (!matchesInstalledSignature(file)) {
                        file.delete();
                        Toast.makeText(MainActivity.this, "Downloading failed. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(MainActivity.this, "Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // getUriForFile needs the authority of a FileProvider declared for this app
                    // and a path that provider exposes; if either does not match it throws, and
                    // the catch below shows the failure toast. The read-permission flag lets the
                    // installer open the content URI.
                    i.setDataAndType(FileProvider.getUriForFile(MainActivity.this, "com.syvevel.vasantham.provider", file), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(i);
                } else {

                    Toast.makeText(MainActivity.this, "Downloading failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Downloading failed. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The name is fixed, so each download overwrites the previous file:
                // FileOutputStream truncates an existing file before writing.
                downloadFileName = "appupdate.apk";
                URL url = new URL(Appconstants.DASHBOARD_UPDATE_APK);
                //Open Url Connection
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                //If Connection response is not OK then show Logs
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Message", "Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                }
                //Get File if SD card is present
                if (isSDCardPresent()) {
                    apkStorage = new File(Environment.getExternalStorageDirectory() + "/" + "APPUPDATE");
                } else {
                    Toast.makeText(MainActivity.this, "Oops!! There is no space.", Toast.LENGTH_SHORT).show();
                }
                //If File is not present create directory
                if (!apkStorage.exists()) {
                    apkStorage.mkdir();
                    Log.e("File", "Directory Created.");
                }
                Log.i("apkkkkpathhhh", apkStorage + "    " + downloadFileName);
                outputFile = new File(apkStorage, downloadFileName);//Create Output file in Main File
                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e("File", "File Created");
                }
                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location
                InputStream is = c.getInputStream();//Get InputStream for connection
                // Copies the response in 1024-byte chunks, writing only the len1 bytes each read
                // returned, until read reports end of stream with -1.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }
                //Close all connection after doing task
                fos.close();
                is.close();
            } catch (Exception e) {
                //Read exception if something went wrong

                e.printStackTrace();
                // Any exception clears outputFile so onPostExecute shows the failure toast; the
                // returned string is always null and is not used.
                outputFile = null;
                Log.e("file", "Download Error Exception " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * resp carries the result as the strings "true" or "false". serverVersion comes from the
     * "version" field of the first object in the server's JSON array and is compared with the
     * installed versionCode. Any exception from the network, the JSON or the number parse ends as
     * "false", so no prompt appears.
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        private AlertDialog dia;
        String resp = "false";
        int serverVersion,versionNumber=0;
        String versionname = "";
        @Override
        protected void onPreExecute() {
            Log.i("PerformVersionTask","started");
        }

        @Override
        protected String doInBackground(Void... aVoid) {
            Log.i("PerformVersionTask","center");
            try {
                resp = new Connection().connStringResponse(Appconstants.APP_VERSION);
                JSONArray versions=new JSONArray(resp);
                JSONObject obj=versions.getJSONObject(0);
                serverVersion=Integer.parseInt(obj.getString("version"));
                PackageInfo packageInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);

                versionNumber = packageInfo.versionCode;
                versionname = packageInfo.versionName;

                // Only equality is tested, so a server version lower than the installed one also
                // triggers the prompt: installed 12 and server 11 give "true".
                if (versionNumber == serverVersion) {
                    resp = "false";
                } else {
                    resp = "true";
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = "false";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
                try {

                    update=new Dialog(MainActivity.this);
                    update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View v=getLayoutInflater().inflate(R.layout.app_update_dialog,null);

                    TextView update_txt=(TextView) v.findViewById(R.id.update);
                    TextView cancel_txt=(TextView) v.findViewById(R.id.cancel);

                    update.setContentView(v);

                    // The prompt cannot be dismissed by touching outside or pressing back; the
                    // user must choose update or cancel.
                    update.setCancelable(false);
                    update.show();

                    update_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The download dialog is set up before showprogress so the progress
                            // shown during the download uses it; DownloadingTask restores the
                            // normal one afterwards.
                            setdownloaddialog();
                            showprogress();
                            new MainActivity.DownloadingTask().execute("" + versionNumber);
                        }
                    });
                    cancel_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update.dismiss();
                        }
                    });


                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Posts the stored user name under "uname" to the profile endpoint. The reply must be a JSON
     * array whose first object has "Status" and, on "Success", a "Response" array whose first
     * object holds the profile fields. As the last step of the refresh chain it dismisses the
     * progress indicator, saves the profile, fills the header and rebinds the menu.
     */
    private class GetProfileTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetProfileTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {

            String resp = null;
            Connection conn = new Connection();
            JSONObject send = new JSONObject();
            try {
                send.put("uname",utils.loaduname());

                Log.i("check Input",Appconstants.GET_PROFILE+"    "+send.toString());
                resp = conn.sendHttpPostjson2(Appconstants.GET_PROFILE,send,"");

            } catch (Exception e) {
                e.printStackTrace();
                resp = null;
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("tabresp",""+s);
            dismissprogress();
            try {
                if (s != null) {
                    // A missing key or a non-array body throws JSONException, which the catch
                    // turns into the retry dialog.
                    JSONObject obj=new JSONArray(s).getJSONObject(0);
                    String status=obj.getString("Status");

                    if(status.equals("Success")){
                        JSONArray arr=obj.getJSONArray("Response");
                        JSONObject ob=arr.getJSONObject(0);

                        // Each field is saved with the literal text "null" turned into an empty
                        // string. Some preference keys differ from the JSON field names, for
                        // example commision from commission, pin from pincode and fname from
                        // first_name, so readers must use the preference keys.
                        utils.savePreferences("uname",ob.getString("username").equalsIgnoreCase("null")?"":ob.getString("username"));
                        utils.savePreferences("image",ob.getString("image").equalsIgnoreCase("null")?"":ob.getString("image"));
                        utils.savePreferences("mobile",ob.getString("mobile").equalsIgnoreCase("null")?"":ob.getString("mobile"));
                        utils.savePreferences("bank",ob.getString("bank").equalsIgnoreCase("null")?"":ob.getString("bank"));
                        utils.savePreferences("acctype",ob.getString("acctype").equalsIgnoreCase("null")?"":ob.getString("acctype"));
                        utils.savePreferences("commision",ob.getString("commission").equalsIgnoreCase("null")?"":ob.getString("commission"));

                        utils.savePreferences("fname",ob.getString("first_name").equalsIgnoreCase("null")?"":ob.getString("first_name"));
                        utils.savePreferences("lname",ob.getString("last_name").equalsIgnoreCase("null")?"":ob.getString("last_name"));
                        utils.savePreferences("acctype",ob.getString("acctype").equalsIgnoreCase("null")?"":ob.getString("acctype"));

                        utils.savePreferences("email",ob.getString("email").equalsIgnoreCase("null")?"":ob.getString("email"));
                        utils.savePreferences("gender",ob.getString("gender").equalsIgnoreCase("null")?"":ob.getString("gender"));
                        utils.savePreferences("address",ob.getString("address").equalsIgnoreCase("null")?"":ob.getString("address"));
                        utils.savePreferences("city",ob.getString("city").equalsIgnoreCase("null")?"":ob.getString("city"));
                        utils.savePreferences("pin",ob.getString("pincode").equalsIgnoreCase("null")?"":ob.getString("pincode"));
                        utils.savePreferences("state",ob.getString("state").equalsIgnoreCase("null")?"":ob.getString("state"));

                        utils.savePreferences("pan",ob.getString("pan").equalsIgnoreCase("null")?"":ob.getString("pan"));

                        utils.savePreferences("branch",ob.getString("branch").equalsIgnoreCase("null")?"":ob.getString("branch"));
                        utils.savePreferences("ifsc",ob.getString("ifsc").equalsIgnoreCase("null")?"":ob.getString("ifsc"));
                        utils.savePreferences("accno",ob.getString("accno").equalsIgnoreCase("null")?"":ob.getString("accno"));
                        utils.savePreferences("dob",ob.getString("dob").equalsIgnoreCase("null")?"":ob.getString("dob"));

                        // The amounts were set earlier in the chain by GetViewTask; a value such
                        // as "1234.5" is shown as "Rs.1234.50". A non-numeric amount makes
                        // parseDouble throw, which leads to the retry dialog.
                        name_txt.setText(utils.loadfname()+" "+utils.loadlname());
                        tot_commission.setText(String.format("Rs.%.2f", Double.parseDouble(tot_com_str)));
                        tot_withdraw.setText(String.format("Rs.%.2f", Double.parseDouble(tot_withdraw_str)));
                        today_commission.setText(String.format("Rs.%.2f", Double.parseDouble(today_com_str)));

                    }
                    // The menu is rebound whenever the reply parses, even when the status is not
                    // "Success", so it picks up whatever the preferences now hold.
                    drawerprocess();

                } else {
                    dismissprogress();
                    retry.show();
                }
            }catch (Exception e){
                e.printStackTrace();
                dismissprogress();
                retry.show();
            }
        }
    }

    /**
     * First step of the refresh chain: posts the stored user name under the key "username", unlike
     * the profile request's "uname", to the home endpoint and keeps the three amount strings.
     * Whenever the reply parses, the subuser step starts whatever the status; the progress
     * indicator is left up for the later steps.
     */
    private class GetViewTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetViewTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {

            String resp = null;
            Connection conn = new Connection();
            JSONObject send = new JSONObject();
            try {
                send.put("username",utils.loaduname());

                Log.i("check Input",Appconstants.GET_HOME+"    "+send.toString());
                resp = conn.sendHttpPostjson2(Appconstants.GET_HOME,send,"");

            } catch (Exception e) {
                e.printStackTrace();
                resp = null;
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("tabresp",""+s);
            try {
                if (s != null) {
                    JSONObject obj=new JSONArray(s).getJSONObject(0);
                    String status=obj.getString("Status");

                    if(status.equals("Success")){
                        JSONArray arr=obj.getJSONArray("Response");
                        JSONObject ob=arr.getJSONObject(0);

                        // org.json's getString returns numbers in their string form, so 1500.5
                        // becomes "1500.5", and a missing key throws JSONException, which leads to
                        // the retry dialog.
                        tot_com_str=ob.getString("total_commission")!=null?ob.getString("total_commission"):"0.00";
                        tot_withdraw_str=ob.getString("total_withdraw")!=null?ob.getString("total_withdraw"):"0.00";
                        today_com_str=ob.getString("today_commission")!=null?ob.getString("today_commission"):"0.00";
                    }

                    new GetSubusersTask().execute();
                    drawerprocess();
                } else {
                    dismissprogress();
                    dismissprogress();
                    retry.show();
                }
            }catch (Exception e){
                dismissprogress();
                e.printStackTrace();
                dismissprogress();
                retry.show();
            }
        }
    }

    /**
     * Middle step of the chain: GeneologyTree.treelist fetches the user's downline as a string in
     * the background, and GeneologyTree.places turns it into the list of sub-users.
     */
    private class GetSubusersTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetSubusersTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {
            return GeneologyTree.treelist(utils);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("tabresp",""+s);
            // The list is emptied before parsing, so a null reply or a parse failure leaves the
            // genealogy menu with no entries to draw.
            subuserlist=new ArrayList<>();
            try {
                if (s != null) {
                    subuserlist=GeneologyTree.places(s);
                    // The menu is rebuilt with the new genealogy rows before the profile request
                    // starts, which closes the chain.
                    drawerprocess();
                    new GetProfileTask().execute();
                } else {
                    dismissprogress();
                    retry.show();
                }
            }catch (Exception e){
                e.printStackTrace();
                dismissprogress();
                retry.show();
            }
        }
    }

}

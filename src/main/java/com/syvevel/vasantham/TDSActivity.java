/*
 * Shows a paged list of TDS or commission entries for the logged-in user, picked by the "flag"
 * intent extra. onCreate chooses the endpoint, wires the list and a retry dialog, and starts the
 * first GetListTask. Each later page is requested when the adapter reports its bottom was reached
 * and the server's total is larger than the rows already shown. GetListTask posts the user name,
 * the "type" extra and the start/limit window; onPostExecute turns the JSON rows into TdsBo items,
 * appends them to the adapter and moves start forward. The fields start and total are shared by
 * the scroll listener and the task, and start grows only after a page parses.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.TDSAdapter;
import com.syvevel.vasantham.bo.TdsBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.OnBottomReachedListener;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDSActivity extends MainView {
    LinearLayoutManager linearLayoutManager;
    RecyclerView tdslistvw;
    TextView menutitle,nodata;
    ImageView menuimg;
    LinearLayout menulay,loadmore;
    ArrayList<TdsBo> tdslist;
    TDSAdapter adapter;
    Utils utils;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    /**
     * start is the row offset sent with each request and grows by limit (20) after every parsed
     * page, so after two pages it is 40; total is the row count from the last successful reply and
     * stays 0 until one arrives.
     */
    int start=0,limit=20,total=0,screenstart=0;
    /**
     * Endpoint chosen once in onCreate from the "flag" extra and read by every GetListTask.
     */
    String API="";
    /**
     * Retry dialog for a failed first page; it is not cancelable, so the user can close it only
     * through its button, which also re-runs the request.
     */
    Dialog retry;
    Button retrybut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tds_layout);
        setprogrssdialog();
        utils=new Utils(getApplicationContext());
        setmenu();
        tdslistvw= findViewById(R.id.search_list);
        nodata= findViewById(R.id.nodata);
        loadmore= findViewById(R.id.loadmore_progress);
        retry=new Dialog(this);
        retry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the inflated retry layout is visible.
        retry.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.retrylay, null);
        retrybut=(Button)alertLayout.findViewById(R.id.retry);
        retry.setContentView(alertLayout);
        retry.setCancelable(false);

        tdslist=new ArrayList<TdsBo>();

        adapter = new TDSAdapter(TDSActivity.this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tdslistvw.setLayoutManager(linearLayoutManager);
        tdslistvw.setItemAnimator(new DefaultItemAnimator());
        tdslistvw.setAdapter(adapter);

        // The match ignores case, so "tds" also picks the TDS endpoint, and any other flag value
        // gets the commission list. The intent must carry extras with a "flag" string, or this
        // call throws NullPointerException.
        if(getIntent().getExtras().getString("flag").equalsIgnoreCase("TDS"))
        {
         API=Appconstants.TDS_LIST;   
        }
        else
        {
            API=Appconstants.COMISSION_LIST;
        }

        adapter.setOnBottomReachedListener(new OnBottomReachedListener() {

                                               @Override
                                               public void onBottomReached(int position) {

                                                   // Another page is loaded only while the server's
                                                   // total is above the adapter's row count: total 45
                                                   // with 40 rows shown asks once more, and 45 shown
                                                   // stops. The bottom padding makes room for the
                                                   // load-more spinner, and onPostExecute resets both.
                                                   if (total > adapter.getItemCount()) {
                                                       currentPage=currentPage+1;
                                                       tdslistvw.setPadding(0,0,0,100);
                                                       loadmore.setVisibility(View.VISIBLE);
                                                       new GetListTask().execute();
                                                   }
                                               }

                                           });
        // The first page loads behind the progress dialog; later pages show only the inline
        // spinner.
        showprogress();
        new GetListTask().execute();


        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is repeated with start unchanged, so the same page is asked for
                // again.
                retry.dismiss();
                showprogress();
                new GetListTask().execute();

            }
        }) ;
    }

    /**
     * Fills the header with a back icon and a title, "TDS" for the TDS flag or the "title" extra
     * otherwise; a tap on the header area acts as back.
     */
    public void setmenu()
    {
        utils=new Utils(getApplicationContext());
        menutitle= findViewById(R.id.menutitle);
        menuimg= findViewById(R.id.menuimg);
        menulay= findViewById(R.id.menu);

        menuimg.setImageResource(R.mipmap.back);

        if(getIntent().getExtras().getString("flag").equalsIgnoreCase("TDS")) {
            menutitle.setText("TDS");
        }
        else
        {
            menutitle.setText(getIntent().getExtras().getString("title"));
        }
        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }





    /**
     * Fetches one page at the current start offset. A new instance is created for each request,
     * because an AsyncTask can be executed only once.
     */
    private class GetListTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.i("GetListTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection con = new Connection();
            try {
                JSONObject jsoninner = new JSONObject();
                // Every value goes as a string, start and limit included; for the second page that
                // is start "20" and limit "20".
                jsoninner.put("uname", utils.loaduname());
                jsoninner.put("type",getIntent().getExtras().getString("type"));
                jsoninner.put("start", start+"");
                jsoninner.put("limit", limit+"");
                Log.i("utilsinput",API+"   "+jsoninner.toString());
                return con.sendHttpPostjson2(API, jsoninner,"");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", e.getMessage() + "");
                // A null return sends onPostExecute down its network-failure branch.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utils app resp", result + "");
            // Clears the load-more padding and spinner before parsing, whatever the outcome.
            tdslistvw.setPadding(0,0,0,0);
            loadmore.setVisibility(View.GONE);
            // Holds only this reply's rows; the adapter keeps the rows gathered so far and gets
            // these appended through addAll.
            tdslist=new ArrayList<TdsBo>();
            if (result != null) {
                try {
                    // The reply is a JSON array whose first object carries Status, total and the
                    // Response rows.
                    JSONObject reply = new org.json.JSONArray(result).getJSONObject(0);
                    if(reply.getString("Status").equals("Success")){
                        total = reply.getInt("total");
                        JSONArray rows = reply.getJSONArray("Response");

                        for(int i=0; i < rows.length(); i++) {
                            JSONObject jsonChildNode = rows.getJSONObject(i);
                            TdsBo row = new TdsBo();
                            row.setDate(jsonChildNode.getString("date"));
                            row.setDatetime(jsonChildNode.getString("datetime"));
                            // TDS rows take their amount from "tds" and a blank name. Commission
                            // rows use "net" and the optional "from_qhom" name, which is blank
                            // when the key is absent. A missing "date", "datetime", "unique" or
                            // amount key throws and drops the whole page into the catch below.
                            if(getIntent().getExtras().getString("flag").equalsIgnoreCase("TDS"))
                            {
                                row.setNet(jsonChildNode.getString("tds"));
                                row.setName("");
                            }
                            else
                            {
                                row.setNet(jsonChildNode.getString("net"));
                                if(jsonChildNode.has("from_qhom"))
                                {
                                    row.setName(jsonChildNode.getString("from_qhom"));
                                }
                                else
                                {
                                    row.setName("");
                                }
                            }
                            row.setUnique(jsonChildNode.getString("unique"));


                            tdslist.add(row);
                        }
                        nodata.setVisibility(View.GONE);
                        // For total 45 and limit 20, the quotient is 2 and the remainder 5 adds
                        // one, so TOTAL_PAGES is 3; a quotient of 0 is first raised to 1.
                        if(total / limit ==0 ) {
                            TOTAL_PAGES = 1;
                        }
                        else{
                            TOTAL_PAGES = total / limit;
                        }
                        // start grows only here, after the rows have parsed, so a failed page is
                        // requested again at the same offset.
                        start=start+limit;
                        adapter.addAll(tdslist);
                        if (total % limit != 0) TOTAL_PAGES = TOTAL_PAGES + 1;
                        if(screenstart==0) {
                            currentPage=PAGE_START;
                        }
                    }
                   else
                    {
                        // A reply without Success shows the empty message only when no earlier
                        // page has reported a total.
                        if(total==0) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            nodata.setVisibility(View.GONE);
                        }
                    }

                    Log.i("utilsssspage222", TOTAL_PAGES + "   " + currentPage + "   "
                            + isLastPage + "   ");
                    dismissprogress();
                    retry.dismiss();
                }  catch (Exception e) {
                    e.printStackTrace();
                    // A parse error brings up the retry dialog only while no page has loaded; on
                    // later pages the only sign is the hidden spinner.
                    if (start == 0) {
                        dismissprogress();
                        retry.show();
                    }

                }
            } else {
                // A null result brings up the retry dialog while nothing has loaded yet; otherwise
                // a short toast appears and the rows already shown stay.
                if (start == 0) {
                    dismissprogress();
                    retry.show();
                } else
                {
                    Toast.makeText(TDSActivity.this, "Please check your network and try again.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}

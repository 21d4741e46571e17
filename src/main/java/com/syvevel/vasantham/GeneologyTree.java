/*
 * Shows the picked place as the root and fetches the agent's tree list on every resume, drawing
 * one row per returned place with its own Add user button. The fetch runs in a background task
 * through treelist, places turns the reply into a list and drawtree rebuilds the rows from it; a
 * null reply or a parse failure shows a non-cancelable retry dialog that repeats the fetch. Both
 * treelist and places are static and use no activity state.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.bo.UserBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's genealogy: the place picked in the side menu (extra "name") and the agent's
 * downline from the tree list; from each place "Add user" opens AddNewTreeUser with that place as
 * the upline.
 */
public class GeneologyTree extends MainView {
    Utils utils;
    TextView menutitle, rootname, nodata;
    LinearLayout menulay, treelay;
    Button addroot;
    String name;
    /**
     * Replaced by each successful reply; drawtree and the row buttons' listeners index into it.
     */
    ArrayList<UserBo> subuserlist;
    Dialog retry;
    Button retrybut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geneology_tree);
        setprogrssdialog();
        utils = new Utils(getApplicationContext());
        // getExtras() is dereferenced directly, so the Intent must carry a bundle with "name".
        name = getIntent().getExtras().getString("name");

        menutitle = (TextView) findViewById(R.id.menutitle);
        menulay = (LinearLayout) findViewById(R.id.menu);
        rootname = (TextView) findViewById(R.id.rootname);
        addroot = (Button) findViewById(R.id.addroot);
        treelay = (LinearLayout) findViewById(R.id.treelay);
        nodata = (TextView) findViewById(R.id.nodata);
        menutitle.setText("Genealogy");
        rootname.setText(name);

        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root place is offered as an upline too, not only the fetched rows.
                addUser(name);
            }
        });

        retry = new Dialog(this);
        retry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retry.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View alertLayout = getLayoutInflater().inflate(R.layout.retrylay, null);
        retrybut = (Button) alertLayout.findViewById(R.id.retry);
        retry.setContentView(alertLayout);
        // Not cancelable, so the dialog closes only through its retry button, which always starts
        // a new fetch.
        retry.setCancelable(false);
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.dismiss();
                showprogress();
                new GetSubusersTask().execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from AddNewTreeUser, so a user just added shows
        showprogress();
        new GetSubusersTask().execute();
    }

    /**
     * Opens AddNewTreeUser with the given place as the upline, owned by the signed-in agent.
     */
    public void addUser(String upline) {
        Intent intent = new Intent(GeneologyTree.this, AddNewTreeUser.class);
        Bundle bundle = new Bundle();
        bundle.putString("upline", upline);
        bundle.putString("uplineuser", utils.loaduname());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void drawtree() {
        // Removes the previous rows first, so each fetch redraws the list instead of appending to
        // it.
        treelay.removeAllViews();
        // An empty reply shows the no-data text; the root and its Add user button stay available
        // either way.
        nodata.setVisibility(subuserlist.size() > 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < subuserlist.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.geneology_tree_item, null);
            TextView childname = (TextView) view.findViewById(R.id.childname);
            Button adduser = (Button) view.findViewById(R.id.adduser);
            childname.setText(subuserlist.get(i).getUserunique());
            // The button's id carries its row index, 0 to size-1, so the listener can find its
            // place: the third row's button has id 2 and adds a user under subuserlist.get(2).
            adduser.setId(i);
            treelay.addView(view);

            adduser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read at tap time, which matches because the buttons are rebuilt
                    // whenever subuserlist is replaced.
                    addUser(subuserlist.get(view.getId()).getUserunique());
                }
            });
        }
    }

    private class GetSubusersTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return treelist(utils);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("tabresp", "" + s);
            // Progress is dismissed before either branch, so the retry dialog never shows over it.
            dismissprogress();
            try {
                if (s != null) {
                    subuserlist = places(s);
                    drawtree();
                } else {
                    retry.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                retry.show();
            }
        }
    }

    /**
     * Asks TREE_CHECK for the agent's tree list ("Tree List"); the reply, or null when the request
     * fails. MainActivity's genealogy entries come from the same call.
     */
    static String treelist(Utils utils) {
        String resp = null;
        Connection conn = new Connection();
        JSONObject send = new JSONObject();
        try {
            // The agent is identified only by the stored username, and the type string asks for
            // the tree list.
            send.put("username", utils.loaduname());
            send.put("type", "Tree List");

            Log.i("check Input", Appconstants.TREE_CHECK + "    " + send.toString());
            resp = conn.sendHttpPostjson2(Appconstants.TREE_CHECK, send, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * The places ("unique") of a tree list reply; none unless its Status is Success.
     */
    static ArrayList<UserBo> places(String s) throws JSONException {
        ArrayList<UserBo> list = new ArrayList<>();
        // Only the first object of the reply array is read; an empty array throws JSONException,
        // which the task catches and answers with the retry dialog.
        JSONObject obj = new JSONArray(s).getJSONObject(0);
        // A Status other than Success yields an empty list rather than an error, so the screen
        // shows no-data instead of retry.
        if (obj.getString("Status").equals("Success")) {
            JSONArray arr = obj.getJSONArray("Response");
            for (int i = 0; i < arr.length(); i++) {
                UserBo userBo = new UserBo();
                // Each Response entry contributes its "unique" string; other keys are ignored.
                userBo.setUserunique(arr.getJSONObject(i).getString("unique"));
                list.add(userBo);
            }
        }
        return list;
    }
}

/*
 * Collects the details of a user to be placed under a given upline and submits them to the server.
 * The upline comes from the launching intent, and the username and sponsor username are each
 * checked with the server when their field loses focus. The username result decides whether the
 * user is new or existing, which in turn decides which inputs show and which ones the save step
 * requires. The two result flags and the user type are shared between the focus listeners, the
 * save handler and the three background tasks. Save posts the collected values, and the screen
 * closes on success.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewTreeUser extends MainView
{
	Utils utils;
	TextView menutitle;
	ImageView menuimg;
	LinearLayout menulay;
	EditText username,name,firstname,mobile,aadhar,sponsorusername,sponsorname,upline;
	LinearLayout namelay,newuserlay;
	TextView uniqueid,uplineusername;
	Button save_but;
	/**
	 * Set to 1 only by a successful sponsor check; reset to 0 when the sponsor field gains focus
	 * or a check fails.
	 */
	int sponsor_check;
	/**
	 * Null until a username check succeeds, then "new" when the server names the user "New User",
	 * otherwise "old".
	 */
	String user_type;
	/**
	 * Set to 1 only by a successful username check; reset to 0 when the username field gains focus
	 * or a check fails.
	 */
	int username_check;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_tree_user);
		// setmenu looks up views, so it must run after setContentView.
		setmenu();
		setprogrssdialog();
		
		username = (EditText) findViewById(R.id.username);
		name = (EditText) findViewById(R.id.name);
		firstname = (EditText) findViewById(R.id.fname);
		mobile = (EditText) findViewById(R.id.mobile);
		aadhar = (EditText) findViewById(R.id.audhar);
		namelay = (LinearLayout) findViewById(R.id.namelay);
		newuserlay = (LinearLayout) findViewById(R.id.newuserlay);
		sponsorusername = (EditText) findViewById(R.id.sponsor_user_name);
		sponsorname = (EditText) findViewById(R.id.sponsorname);
		upline = (EditText) findViewById(R.id.upline);
		uplineusername = (TextView) findViewById(R.id.uplineusername);
		uniqueid = (TextView) findViewById(R.id.uniqueid);
		save_but = (Button) findViewById(R.id.save);
		
		// The launching intent must carry extras holding "upline" and "uplineuser"; getExtras() is
		// dereferenced directly.
		upline.setText(getIntent().getExtras().getString("upline"));
		uplineusername.setText(getIntent().getExtras().getString("uplineuser"));
		
		username.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Leaving the field starts verification, so a username is checked once per focus
				// loss rather than on every keystroke.
				if(!hasFocus)
				{
					EditText et = (EditText) v;
					Log.i("valuessss", ""+et.getText().toString().trim().length()+"    "+ et.getText().toString().trim());
					if(et.getText().toString().trim().length()>0)
					{
						username_check=0;
						showprogress();
						new CheckUsernameTask().execute(et.getText().toString().trim());
					}
					else
					{
						// An emptied username sends no request and just clears every field that a
						// previous check filled in.
						name.setText("");
						firstname.setText("");
						mobile.setText("");
						aadhar.setText("");
						uniqueid.setText("");
					}
				}
				else
				{
					// Any edit attempt invalidates an earlier check: save stays disabled until the
					// field loses focus again and the server confirms the name.
					username_check=0;
					save_but.setEnabled(false);
					save_but.setBackgroundResource(R.drawable.disable_btn_bg);
				}
			}
		});
		
		sponsorusername.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					EditText et = (EditText) v;
					Log.i("valuessss", ""+et.getText().toString().trim().length()+"    "+ et.getText().toString().trim());
					if(et.getText().toString().trim().length()>0)
					{
						showprogress();
						sponsor_check=0;
						new SponsorCheckTask().execute(et.getText().toString().trim());
					}
					else
					{
						// An emptied sponsor username only clears the sponsor name; sponsor_check
						// stays 0 from the gain-focus branch.
						sponsorname.setText("");
					}
				}
				else
				{
					sponsor_check=0;
					save_but.setEnabled(false);
					save_but.setBackgroundResource(R.drawable.disable_btn_bg);
				}
			}
		});
		
		username.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean value=false;
				if(actionId==EditorInfo.IME_ACTION_DONE)
				{
					if(username.getText().toString().trim().length()>0)
					{
						username.clearFocus();
						// Moving focus away makes the username field lose focus, which fires the
						// focus listener and so starts the server check.
						upline.requestFocus();
					}
					else
					{
						Toast.makeText(AddNewTreeUser.this, "Username should not be empty.", Toast.LENGTH_SHORT).show();
					}
					// DONE is consumed even when the field is empty, so the keyboard does not act
					// on it and the user stays on the field.
					value=true;
				}
				return value;
			}
		});
		
		sponsorusername.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean value=false;
				if(actionId==EditorInfo.IME_ACTION_DONE)
				{
					if(sponsorusername.getText().toString().trim().length()>0)
					{
						sponsorusername.clearFocus();
						sponsorname.requestFocus();
					}
					else
					{
						Toast.makeText(AddNewTreeUser.this, "Sponsor Username should not be empty.", Toast.LENGTH_SHORT).show();
					}
					value=true;
				}
				return value;
			}
		});
		
		save_but.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before any errors or toasts are shown.
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// Each empty field is flagged here so the user sees every problem at once; the
				// submit decision is made separately below.
				if(username.getText().toString().trim().length()==0)
				{
					username.setError("Username should not be empty.");
				}
				// Depends on a finished username check: "new" users need first name, mobile and
				// Aadhar, while others only need the name the server returned.
				if(user_type.equalsIgnoreCase("new"))
				{
					if(firstname.getText().toString().trim().length()==0)
					{
						firstname.setError("First name should not be empty.");
					}
					if(mobile.getText().toString().trim().length()==0)
					{
						mobile.setError("Mobile number should not be empty.");
					}
					else if(mobile.getText().toString().trim().length()!=10)
					{
						// The mobile must be exactly ten characters after trimming, e.g. "12345"
						// (length 5) gets this error and is also rejected below.
						mobile.setError("Enter valid mobile number.");
					}
					if(aadhar.getText().toString().trim().length()==0)
					{
						aadhar.setError("Aadhar should not be empty.");
					}
				}
				else
				{
					if(name.getText().toString().trim().length()==0)
					{
						name.setError("Name should not be empty.");
					}
				}
				if(uniqueid.getText().toString().trim().length()==0)
				{
					uniqueid.setError("Unique ID should not be empty.");
				}
				if(upline.getText().toString().trim().length()==0)
				{
					upline.setError("Upline should not be empty.");
				}
				if(uplineusername.getText().toString().trim().length()==0)
				{
					uplineusername.setError("Upline username should not be empty.");
				}
				// Re-tests the required values, because setError above only marks fields and does
				// not stop the flow.
				if(username.getText().toString().trim().length()>0 && uniqueid.getText().toString().trim().length()>0 && upline.getText().toString().trim().length()>0
						&& upline.getText().toString().trim().length()>0 && user_type.trim().length()>0)
				{
					if(user_type.equalsIgnoreCase("new"))
					{
						if(firstname.getText().toString().trim().length()>0 && mobile.getText().toString().trim().length()==10 && aadhar.getText().toString().trim().length()>0)
						{
							showprogress();
							// Argument order matters: upline, unique ID, username, first name,
							// mobile, Aadhar map to params[0] to params[5] in AddNewUserTask.
							new AddNewUserTask().execute(upline.getText().toString().trim(),uniqueid.getText().toString().trim(),username.getText().toString().trim(),
									firstname.getText().toString().trim(),mobile.getText().toString().trim(),aadhar.getText().toString().trim());
						}
						else
						{
							Toast.makeText(AddNewTreeUser.this, "Enter all mandatory fields.", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						if(name.getText().toString().trim().length()>0)
						{
							showprogress();
							// existing users are sent without mobile and aadhar
							new AddNewUserTask().execute(upline.getText().toString().trim(),uniqueid.getText().toString().trim(),username.getText().toString().trim(),
									name.getText().toString().trim(),"","");
						}
						else
						{
							Toast.makeText(AddNewTreeUser.this, "Enter all mandatory fields.", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(AddNewTreeUser.this, "Enter all mandatory fields.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Sets up the top bar with its title, and makes the menu area act as a back button.
	 */
	public void setmenu()
	{

		utils = new Utils(getApplicationContext());
		menutitle = (TextView)findViewById(R.id.menutitle);
		menuimg = (ImageView)findViewById(R.id.menuimg);
		menulay = (LinearLayout)findViewById(R.id.menu);
		menutitle.setText("Add New User");

		menulay.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AddNewTreeUser.this.onBackPressed();
			}
		});
	}
	
	
	/**
	 * Asks the server whether the typed sponsor username is valid; the result gates save together
	 * with username_check.
	 */
	private class SponsorCheckTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute(){Log.i("SponsorCheckTask", "started");}

		@Override
		protected String doInBackground(String... params)
		{
			Connection c = new Connection();
			try {
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("username", params[0]);
				// Uses the same endpoint as the username check; only the "type" value tells the
				// server which check to run.
				jsonobject.put("type", "Sponser");
				
				Log.i("check Input", Appconstants.TREE_CHECK+"    "+jsonobject.toString());
				return c.sendHttpPostjson2(Appconstants.TREE_CHECK, jsonobject, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Null is returned for any failure in building or sending the request, and
			// onPostExecute treats it as a generic error.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			Log.i("mobresp", ""+result);
			// Runs on the UI thread and closes the progress shown before execute, whatever the
			// outcome.
			dismissprogress();
			try {
				if(result!=null)
				{
					// Expects a JSON array whose first object holds a "Status" string; a parse
					// error falls to the catch below.
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(0);
					String res=jo.getString("Status");
					// The comparison is case-sensitive, so any status other than exactly "Success"
					// counts as a rejected sponsor.
					if(res.equals("Success"))
					{
						sponsorusername.clearFocus();
						sponsor_check=1;
						// Save is re-enabled here only when the username has also been confirmed.
						if(username_check==1 && sponsor_check==1)
						{
							save_but.setEnabled(true);
							save_but.setBackgroundResource(R.drawable.button_bg);
						}
					}
					else
					{
						sponsor_check=0;
						// If focus moves to the sponsor field, its focus listener also runs the
						// gain branch, which keeps save disabled.
						sponsorusername.requestFocus();
						sponsorusername.setText("");
						sponsorname.setText("");
						Toast.makeText(AddNewTreeUser.this, "Enter correct sponsor username", Toast.LENGTH_LONG).show();
					}
				}
				else {
					sponsor_check=0;
					sponsorusername.requestFocus();
					sponsorusername.setText("");
					sponsorname.setText("");
					Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				sponsor_check=0;
				sponsorusername.requestFocus();
				sponsorusername.setText("");
				sponsorname.setText("");
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Checks the typed username with the server and, on success, decides whether the form treats
	 * the user as new or existing.
	 */
	private class CheckUsernameTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute(){Log.i("CheckSponsorTask", "started");}

		@Override
		protected String doInBackground(String... params)
		{
			Connection c = new Connection();
			try {
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("username", params[0]);
				jsonobject.put("type", "Username");
				
				Log.i("check Input", Appconstants.TREE_CHECK+"    "+jsonobject.toString());
				return c.sendHttpPostjson2(Appconstants.TREE_CHECK, jsonobject, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			Log.i("mobresp", ""+result);
			dismissprogress();
			try {
				if(result!=null)
				{
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(0);
					String res=jo.getString("Status");
					if(res.equals("Success"))
					{
						// The user details are the first object of the "Response" array, holding
						// "name" and "unique".
						JSONObject details = jo.getJSONArray("Response").getJSONObject(0);
						username.clearFocus();
						// Earlier inputs are cleared first so values from a previously checked
						// username cannot carry over.
						firstname.setText("");
						mobile.setText("");
						aadhar.setText("");
						name.setText("");
						// the server reports an unregistered username as "New User"
						if(details.getString("name").equalsIgnoreCase("New User"))
						{
							user_type="new";
							namelay.setVisibility(View.GONE);
							newuserlay.setVisibility(View.VISIBLE);
							firstname.requestFocus();
						}
						else
						{
							namelay.setVisibility(View.VISIBLE);
							newuserlay.setVisibility(View.GONE);
							user_type="old";
							name.setText(details.getString("name"));
							upline.requestFocus();
						}
						// The unique ID is filled for both new and existing users and is later
						// sent as "opqid".
						uniqueid.setText(details.getString("unique"));
						username_check=1;
						// Save is enabled here on the username result alone, without looking at
						// sponsor_check.
						save_but.setEnabled(true);
						save_but.setBackgroundResource(R.drawable.button_bg);
					}
					else
					{
						// A rejected username clears every dependent field and returns focus so
						// the user must enter another one.
						username_check=0;
						username.requestFocus();
						username.setText("");
						name.setText("");
						firstname.setText("");
						mobile.setText("");
						aadhar.setText("");
						uniqueid.setText("");
						Toast.makeText(AddNewTreeUser.this, "Enter correct username.", Toast.LENGTH_LONG).show();
					}
				}
				else {
					username_check=0;
					username.requestFocus();
					username.setText("");
					firstname.setText("");
					mobile.setText("");
					aadhar.setText("");
					name.setText("");
					uniqueid.setText("");
					Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				username_check=0;
				username.requestFocus();
				username.setText("");
				firstname.setText("");
				mobile.setText("");
				aadhar.setText("");
				name.setText("");
				uniqueid.setText("");
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Posts the collected user to the add endpoint and closes the screen when the server reports
	 * success.
	 */
	private class AddNewUserTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute(){Log.i("AddNewUserTask", "started");}

		@Override
		protected String doInBackground(String... params)
		{
			Connection c = new Connection();
			try {
				JSONObject jsonobject = new JSONObject();
				// Server keys differ from the field names: the unique ID goes as "opqid", the
				// username as "us", and the name as "fname".
				jsonobject.put("upline", params[0]);
				jsonobject.put("opqid", params[1]);
				jsonobject.put("us", params[2]);
				jsonobject.put("fname", params[3]);
				jsonobject.put("mobile", params[4]);
				jsonobject.put("aadhar", params[5]);
				// Sponsor values are read from the fields when the background work runs, not
				// passed in as parameters.
				jsonobject.put("sponsor", sponsorusername.getText().toString().trim());
				jsonobject.put("sponsorname", sponsorname.getText().toString().trim());
				
				Log.i("check Input", Appconstants.ADD_NEW_TREE_USER+"    "+jsonobject.toString());
				return c.sendHttpPostjson2(Appconstants.ADD_NEW_TREE_USER, jsonobject, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			Log.i("tabresp", ""+result);
			dismissprogress();
			try {
				if(result!=null)
				{
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(0);
					String res=jo.getString("Status");
					// On "Success" the screen is closed through onBackPressed; any other status
					// leaves the form filled in for another try.
					if(res.equals("Success"))
					{
						Toast.makeText(AddNewTreeUser.this, "Added Successfully.", Toast.LENGTH_LONG).show();
						AddNewTreeUser.this.onBackPressed();
					}
					else
					{
						Toast.makeText(AddNewTreeUser.this, "Failed to add.", Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

}

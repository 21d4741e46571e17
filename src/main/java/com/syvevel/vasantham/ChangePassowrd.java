/*
 * Lets the signed-in user change their password. The submit handler checks the three fields on the
 * UI thread, and only when all checks pass does it show the progress dialog and start
 * ChangePasswordTask. The task posts the username with the old and new password in the background.
 * It then closes the dialog, reports the outcome with a toast and leaves the screen on success.
 */
package com.syvevel.vasantham;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ChangePassowrd extends MainView
{
	ImageView menuimg;
	TextView menutitle;
	LinearLayout menulay;

	EditText current_pswd,new_pswd,confirm_pswd;
	Button submit_but;
	Utils utils;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepswd_layout);
		// setmenu must run before any submit because it creates utils, which the task reads for
		// the username.
		setmenu();
		setprogrssdialog();
		current_pswd=(EditText)findViewById(R.id.current_pswd);
		new_pswd=(EditText)findViewById(R.id.new_pswd);
		confirm_pswd=(EditText)findViewById(R.id.confirm_pswd);
		submit_but=(Button)findViewById(R.id.save);

		submit_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three checks are independent, so every failing field is flagged at once;
				// values are compared after trimming, so an empty new and confirm pair raises only
				// the empty-field error.
				if(current_pswd.getText().toString().trim().length()==0)
				{
					current_pswd.setError("Current password should not be empty.");
				}
				if(new_pswd.getText().toString().trim().length()==0)
				{
					new_pswd.setError("New password should not be empty.");
				}
				if(!new_pswd.getText().toString().trim().equals(confirm_pswd.getText().toString().trim()))
				{
					confirm_pswd.setError("Password mismatch.");
				}

				// Submits only when all checks above pass, and sends the trimmed values.
				if(current_pswd.getText().toString().trim().length()>0
						&& new_pswd.getText().toString().trim().length()>0
						&& new_pswd.getText().toString().trim().equals(confirm_pswd.getText().toString().trim()))
				{
					showprogress();
					new ChangePasswordTask().execute(current_pswd.getText().toString().trim(),
							new_pswd.getText().toString().trim());
				}
			}
		});
	}

	public void setmenu()
	{
		utils=new Utils(getApplicationContext());

		menutitle=(TextView)findViewById(R.id.menutitle);
		menuimg=(ImageView)findViewById(R.id.menuimg);
		menulay= (LinearLayout)findViewById(R.id.menu);

		// The menu icon is swapped for the back image, and tapping the menu area leaves the
		// screen.
		menuimg.setImageResource(R.mipmap.back);
		menutitle.setText("Change Password");
		menulay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}



	private class ChangePasswordTask extends AsyncTask<String,Void,String>
	{
		@Override
		protected void onPreExecute()
		{
			Log.i("ChangePasswordTask", "started");

		}
		@Override
		protected String doInBackground(String... params) {
			Connection service	= new Connection();
			String result=null;
			try
			{

				JSONObject input = new JSONObject();
				input.put("uname", utils.loaduname());
				input.put("old", params[0]);
				input.put("new", params[1]);
				String url	= Appconstants.CHANGE_PASSWORD;
				Log.i("check Input", url);
				// Any exception while building or sending the request leaves result null.
				result	= service.sendHttpPostjson2(url, input,"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result)
		{
			Log.i("tabresp", "" + result);
			// The dialog is dismissed before parsing so it closes on every outcome.
			dismissprogress();
			try
			{
				if (result != null) {
					JSONArray array	= new JSONArray(result);
					JSONObject obj	= array.getJSONObject(0);
					// Only Status "Success" counts; any other status shows a failure toast and
					// keeps the screen open.
					if(obj.getString("Status").equals("Success")) {

						Toast.makeText(ChangePassowrd.this, "Updated Successfully.", Toast.LENGTH_LONG).show();
						ChangePassowrd.this.onBackPressed();
					}
					else {
						Toast.makeText(ChangePassowrd.this, "Failed to update.", Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(ChangePassowrd.this.getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				// An unparseable reply shows the connection message instead of crashing.
				e.printStackTrace();
				Toast.makeText(ChangePassowrd.this.getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

}

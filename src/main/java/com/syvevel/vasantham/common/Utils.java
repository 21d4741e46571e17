package com.syvevel.vasantham.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Wraps the default shared preferences of the given context; every getter below returns an empty
 * string when its key was never saved.
 */
public class Utils {

	Context _context;
	SharedPreferences sharedPreferences;

	// constructor
	public Utils(Context context) {
		this._context = context;
		// Reads and writes all go to the app-wide default preferences file, so keys here are
		// shared with any other code using that file.
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(_context);

	}

	/*
	 * Check for internet connection
	 */
	public boolean isConnectingToInternet() {
		// Returns true as soon as any network reports CONNECTED; false if the service or the
		// network list is missing. This only reflects link state, not whether the internet is
		// actually reachable.
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	/**
	 * Stores the value under the key; commit writes synchronously and blocks the calling thread
	 * until the write finishes.
	 */
	public void savePreferences(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * These getters read back keys that callers store through savePreferences, so the key strings
	 * on both sides must match exactly.
	 */
	public String DeptID() {
		String categoryPic = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("deptid", "");

		return categoryPic;
	}

	public String loadFirstTime() {
		String first_time = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("first_time", "");
		return first_time;
	}

	public String loadId() {
		String id = PreferenceManager.getDefaultSharedPreferences(_context)
				.getString("id", "");
		return id;
	}
    
	public String CatID() {
		String categoryPic = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("cat_id", "");

		return categoryPic;
	}

	public String loadminpur() {
		String catid = PreferenceManager.getDefaultSharedPreferences(_context)
				.getString("minpurchase", "");
		return catid;
	}

	public String loadfname() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("fname", "");
		return agentname;
	}

	public String loadlname() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("lname", "");
		return agentname;
	}

	public String loaduname() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("uname", "");
		return agentname;
	}

	public String loadmobile() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("mobile", "");
		return agentname;
	}

	public String loademail() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("email", "");
		return agentname;
	}

	public String loaddob() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("dob", "");
		return agentname;
	}

	public String loadgender() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("gender", "");
		return agentname;
	}

	public String loadaddress() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("address", "");
		return agentname;
	}

	public String loadcity() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("city", "");
		return agentname;
	}

	public String loadImage() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("image", "");
		return agentname;
	}

	public String loadpincode() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("pin", "");
		return agentname;
	}

	public String loadagnm() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("agnm", "");
		return agentname;
	}

	public String loadstate() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("state", "");
		return agentname;
	}

	public String loadpan() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("pan", "");
		return agentname;
	}

	public String loadbank() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("bank", "");
		return agentname;
	}

	public String loadbranch() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("branch", "");
		return agentname;
	}

	public String loadifsc() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("ifsc", "");
		return agentname;
	}

	public String loadacctype() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("acctype", "");
		return agentname;
	}

	public String loadaccno() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("accno", "");
		return agentname;
	}

	public String loadcommision() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("commision", "");
		return agentname;
	}

	public String loaditemtitle() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemtitle", "");
		return agentname;
	}

	public String loaditemaddress() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemaddress", "");
		return agentname;
	}

	public String loadarea() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemarea", "");
		return agentname;
	}

	public String loadflatno() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemflatno", "");
		return agentname;
	}

	public String loadlandmark() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemlandmark", "");
		return agentname;
	}

	public String loadbalprice() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("balprice", "");
		return agentname;
	}

	public String loadcoupon() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("coupon", "");
		return agentname;
	}

	public String loadrestrictvendor() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("restrictvendor", "");
		return agentname;
	}

	/**
	 * The stored key is "loadresplatitude", the same as the method name, unlike most other getters
	 * here.
	 */
	public String loadresplatitude() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("loadresplatitude", "");
		return agentname;
	}

	public String loadresplongitude() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("loadresplongitude", "");
		return agentname;
	}

	/**
	 * The home and current coordinates are saved and returned as strings; callers parse them and
	 * must handle an empty string.
	 */
	public String homelat() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("homelat", "");
		return agentname;
	}

	public String homelongi() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("homelongi", "");
		return agentname;
	}

	public String currentlat() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("currentlat", "");
		return agentname;
	}

	public String currentlongi() {
		String agentname = PreferenceManager.getDefaultSharedPreferences(
				_context).getString("currentlongi", "");
		return agentname;
	}
}

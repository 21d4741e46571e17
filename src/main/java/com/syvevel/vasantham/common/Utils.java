/*
 * Wraps a Context to check network connectivity and to read and write string values in the app's
 * default shared preferences. The constructor caches the default preferences for writes. Each load
 * method fetches the default preferences again from the context and reads the string under its own
 * key. A loader returns an empty string when its key was never saved. Values are written only as
 * strings through savePreferences, so a caller must save under exactly the key that the matching
 * loader reads for the value to be found.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class Utils {

	Context _context;
	/**
	 * These are the cached default preferences, which are the same store the loaders read because
	 * both come from getDefaultSharedPreferences.
	 */
	SharedPreferences sharedPreferences;

	// constructor
	public Utils(Context context) {
		this._context = context;
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(_context);

	}

	/*
	 * Check for internet connection
	 */
	public boolean isConnectingToInternet() {
		// The result is null-checked, and without the service the device is reported as offline.
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Scans every known network and returns true at the first one whose state is
			// CONNECTED; networks that are still connecting do not count.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		// Reached when there is no service, no network list, or no connected network.
		return false;
	}

	public void savePreferences(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a loader called right after this returns the new value.
		editor.commit();

	}

	/**
	 * Because each loader defaults to "", an unset key cannot be told apart from a saved empty
	 * string.
	 */
	public String DeptID() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("deptid", "");
	}

	/**
	 * Returns the stored marker as a string, and "" until something is saved under "first_time".
	 */
	public String loadFirstTime() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("first_time", "");
	}

	public String loadId() {
		return PreferenceManager.getDefaultSharedPreferences(_context)
				.getString("id", "");
	}
    
	public String CatID() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("cat_id", "");
	}

	public String loadminpur() {
		return PreferenceManager.getDefaultSharedPreferences(_context)
				.getString("minpurchase", "");
	}

	public String loadfname() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("fname", "");
	}

	public String loadlname() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("lname", "");
	}

	public String loaduname() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("uname", "");
	}

	public String loadmobile() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("mobile", "");
	}

	public String loademail() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("email", "");
	}

	public String loaddob() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("dob", "");
	}

	public String loadgender() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("gender", "");
	}

	public String loadaddress() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("address", "");
	}

	public String loadcity() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("city", "");
	}

	public String loadImage() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("image", "");
	}

	/**
	 * The key "pin" is shorter than the method name suggests.
	 */
	public String loadpincode() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("pin", "");
	}

	public String loadagnm() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("agnm", "");
	}

	public String loadstate() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("state", "");
	}

	public String loadpan() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("pan", "");
	}

	public String loadbank() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("bank", "");
	}

	public String loadbranch() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("branch", "");
	}

	public String loadifsc() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("ifsc", "");
	}

	public String loadacctype() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("acctype", "");
	}

	public String loadaccno() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("accno", "");
	}

	/**
	 * The key keeps the spelling "commision", so writes must use that exact key.
	 */
	public String loadcommision() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("commision", "");
	}

	public String loaditemtitle() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemtitle", "");
	}

	public String loaditemaddress() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemaddress", "");
	}

	/**
	 * Reads the key "itemarea" rather than "area", so savers must use the item-prefixed key.
	 */
	public String loadarea() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemarea", "");
	}

	/**
	 * Reads the key "itemflatno".
	 */
	public String loadflatno() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemflatno", "");
	}

	/**
	 * Reads the key "itemlandmark".
	 */
	public String loadlandmark() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("itemlandmark", "");
	}

	public String loadbalprice() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("balprice", "");
	}

	public String loadcoupon() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("coupon", "");
	}

	public String loadrestrictvendor() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("restrictvendor", "");
	}

	/**
	 * Unlike most loaders, the key here repeats the full method name, "loadresplatitude".
	 */
	public String loadresplatitude() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("loadresplatitude", "");
	}

	/**
	 * The key is "loadresplongitude", which matches the method name.
	 */
	public String loadresplongitude() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("loadresplongitude", "");
	}

	/**
	 * Coordinates are kept as strings, so callers must parse them and handle "" when unset.
	 */
	public String homelat() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("homelat", "");
	}

	public String homelongi() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("homelongi", "");
	}

	public String currentlat() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("currentlat", "");
	}

	/**
	 * Reads the key "currentlongi", which pairs with "currentlat" above.
	 */
	public String currentlongi() {
		return PreferenceManager.getDefaultSharedPreferences(
				_context).getString("currentlongi", "");
	}
}

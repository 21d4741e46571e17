/*
 * Builds the About screen once in onCreate: a header whose back row calls onBackPressed, the app
 * label read from the application info, and a version line read from the package manager for this
 * app's own package.
 */
package com.syvevel.vasantham;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Drawer's "About" screen: shows the app's name and its installed version.
 */
public class AboutActivity extends MainView
{
	ImageView menuimg;
	TextView menutitle;
	LinearLayout menulay;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		menutitle=(TextView)findViewById(R.id.menutitle);
		menuimg=(ImageView)findViewById(R.id.menuimg);
		menulay= (LinearLayout)findViewById(R.id.menu);

		menuimg.setImageResource(R.mipmap.back);
		menutitle.setText("About");
		menulay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView appname=(TextView)findViewById(R.id.appname);
		TextView version=(TextView)findViewById(R.id.version);

		PackageManager pm=getPackageManager();
		appname.setText(getApplicationInfo().loadLabel(pm));
		// The version line is versionName then versionCode, so name 2.1 and code 14 give "Version
		// 2.1 (14)"; if the lookup throws, the error is logged and the version view keeps the text
		// from its layout.
		try {
			PackageInfo info=pm.getPackageInfo(getPackageName(),0);
			version.setText("Version "+info.versionName+" ("+info.versionCode+")");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutActivity", "package not found", e);
		}
	}
}

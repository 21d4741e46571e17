/*
 * Shows the profile values stored through Utils: photo, username, full name, email and mobile
 * number. The header menu bar acts as a back button.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.common.CircleImageView;
import com.syvevel.vasantham.common.Utils;
import com.squareup.picasso.Picasso;

public class MyPortal extends Activity
{
    CircleImageView userimage;
    TextView uname,name,email,mobile;
    Utils utils;
    TextView menutitle;
    ImageView menuimg;
    LinearLayout menulay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portl_layout);
        utils = new Utils(getApplicationContext());
        userimage = (CircleImageView) findViewById(R.id.userimage);
        uname = (TextView) findViewById(R.id.username);
        name = (TextView) findViewById(R.id.name);
        email = (TextView) findViewById(R.id.email);
        mobile = (TextView) findViewById(R.id.mobile);
        menutitle = (TextView) findViewById(R.id.menutitle);
        menuimg = (ImageView)findViewById(R.id.menuimg);
        menulay = (LinearLayout)findViewById(R.id.menu);
        menutitle.setText("My Portal");
        // Tapping the header menu closes this screen the same way the system back button does.
        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A photo URL is downloaded only when it is non-blank and differs, ignoring case and
        // surrounding spaces, from the default photo address; Picasso then center-crops it to 300
        // by 300 pixels with the placeholder shown while loading.
        if(utils.loadImage().trim().length() != 0 && !utils.loadImage().trim().equalsIgnoreCase("http://photos.example/users/images/photo/default.png") ){
            Log.i("utilsss", "utilss");

            Picasso.with(getApplicationContext()).load(utils.loadImage()).centerCrop().resize(300, 300).placeholder(R.mipmap.userplaceholder).into(userimage);
        }
        else if(utils.loadImage().trim().equalsIgnoreCase("http://photos.example/users/images/photo/default.png") ){

            // The default photo address and a blank value both show the bundled placeholder
            // instead of downloading.
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(userimage);
        }
        else
        {
            Picasso.with(getApplicationContext()).load(R.mipmap.userplaceholder).into(userimage);
        }


        // First and last name are joined with one space, so a missing last name leaves a trailing
        // space.
        name.setText(utils.loadfname()+" "+utils.loadlname());
        uname.setText(utils.loaduname());
        email.setText(utils.loademail());
        mobile.setText(utils.loadmobile());
    }
}

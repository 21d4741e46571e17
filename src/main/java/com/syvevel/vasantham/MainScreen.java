/*
 * Shows the entry screen, whose buttons each start a different sign-up or log-in activity. On
 * start it reads the four UserInfo keys that LoginPage writes after an OTP log-in. When all of
 * them are non-empty it starts JewelHome, but onCreate goes on and still wires the buttons. Back
 * leaves for the device home screen instead of closing this activity.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainScreen extends AppCompatActivity {
    Button signup,login;
    SharedPreferences shp;
    String shpid,shpname,shpmobile,shpemail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pova_mainscreen);
        shp=getSharedPreferences("UserInfo",MODE_PRIVATE);
        shpid=shp.getString("shpid","");
        shpname=shp.getString("shpname","");
        shpmobile=shp.getString("shpmobile","");
        shpemail=shp.getString("shpemail","");
        Log.e("shpvalues",shpid+shpname+shpmobile+shpemail );
        // Any empty key means the user has not finished an OTP log-in, so the choices are shown.
        if(!shpid.equals("")&& !shpname.equals("") && !shpmobile.equals("") && !shpemail.equals("")){
            Intent intent=new Intent(MainScreen.this,JewelHome.class);
            startActivity(intent);
        }
        signup=(Button)findViewById(R.id.signup);
        login=(Button)findViewById(R.id.login);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainScreen.this,LoginActivity1.class);
                startActivity(intent);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The main login button opens Login, a separate screen from the two below.
               Intent intent=new Intent(MainScreen.this,Login.class);
                startActivity(intent);

            }
        });
        // the other ways in: the OTP log-in and the log-in by username
        findViewById(R.id.otplogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScreen.this,LoginPage.class));
            }
        });
        findViewById(R.id.unamelogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScreen.this,LoginActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // ACTION_MAIN with CATEGORY_HOME brings up the launcher. super.onBackPressed is not
        // called, so this activity stays in its task.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }


}

/*
 * Shows two tabs, restaurant offers and coupon offers, as pages of a ViewPager fed by
 * CusPagerAdapter with the tab count. Tab selection and page swipes are kept in step by one
 * listener in each direction. When no network is available, the tabs and pager are hidden behind a
 * retry panel. Retry rechecks connectivity and only toggles visibility; it does not rebuild the
 * adapter. Going back also starts JewelHome.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Offers extends AppCompatActivity implements Restaurantoffers.OnFragmentInteractionListener,
        Couponoffers.OnFragmentInteractionListener{

    TabLayout tabLayout;
    ViewPager viewPager;
    CusPagerAdapter adapter;
    LinearLayout menuclick,progress_lay,retry_lay;
    TextView nodata,retry,maintitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        menuclick = (LinearLayout)findViewById(R.id.menuclick);
        progress_lay = (LinearLayout)findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout)findViewById(R.id.retry_lay);

        nodata = (TextView)findViewById(R.id.nodata);
        retry = (TextView)findViewById(R.id.retry);
        maintitle = (TextView)findViewById(R.id.maintitle);
        maintitle.setText("Offers");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Restaurant Offers"));
        tabLayout.addTab(tabLayout.newTab().setText("Coupon Offers"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //Creating our pager adapter
        adapter = new CusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        //Adding adapter to pager
        viewPager.setAdapter(adapter);
        //Keeping the selected tab in sync with swipes
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Runs after the adapter is set, so the pages exist but stay hidden until a later retry
        // finds a connection.
        if(!CheckNetwork.isInternetAvailable(Offers.this)){
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility follows the current network check on each tap, so pressing retry
                // while still offline keeps the retry panel shown.
                if(CheckNetwork.isInternetAvailable(Offers.this)){
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                }else{
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Moves the pager when a tab is tapped. Reselecting or leaving a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Fragment callback with an empty body, so interactions reported through it are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * After the default back handling, JewelHome is started, so leaving this screen always lands
     * on that activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, JewelHome.class);
        startActivity(intent);
    }
}

/*
 * Builds the launcher screen as three tabs in a FragmentTabHost, each backed by a fragment class
 * that the tab host instantiates with no arguments when that tab is shown.
 */
package com.zalmelix.notificationappica.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.fragment.AdminHomeFragment;
import com.zalmelix.notificationappica.fragment.AdminThoughtFragment;
import com.zalmelix.notificationappica.fragment.ListingFragment;
import com.zalmelix.notificationappica.util.BaseActivity;

/**
 * The launcher screen: one tab for the users' notifications, one for the admin's notifications and
 * one for the admin's thoughts.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, since it binds the host to this activity's
        // support fragment manager and to the container whose fragment the tabs swap.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("list").setIndicator("Notifications"), ListingFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("admin").setIndicator("Admin"), AdminHomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("thought").setIndicator("Thoughts"), AdminThoughtFragment.class, null);
    }

}

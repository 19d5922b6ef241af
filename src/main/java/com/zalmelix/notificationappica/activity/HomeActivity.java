package com.zalmelix.notificationappica.activity;

import android.os.Bundle;

import com.zalmelix.notificationappica.util.BaseActivity;

/**
 * Sets no content view of its own; creation is left entirely to BaseActivity.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

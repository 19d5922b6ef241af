package com.zalmelix.notificationappica.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the three list screens that HomeActivity shows as tabs.
 */
public class BaseFragment extends Fragment {
}

package com.zalmelix.notificationappica;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.zalmelix.notificationappica.activity.HomeActivity;
import com.zalmelix.notificationappica.model.NotificationNode;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. It starts HomeActivity, the launcher activity, and
 * prints what the screen shows: each tab and the rows of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() {
        TabHost tabHost = Robolectric.setupActivity(HomeActivity.class).findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the tabs itself and draws no tab strip: open them by the tags that HomeActivity gives.
        for (String tag : new String[] {"list", "admin", "thought"}) {
            tabHost.setCurrentTabByTag(tag);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[" + shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel() + "]");
            ListView list = tabHost.getTabContentView().findViewById(R.id.listview);
            for (int row = 0; row < list.getCount(); row++) {
                NotificationNode node = (NotificationNode) list.getItemAtPosition(row);
                System.out.println("  " + node.getTitle() + (node.getSubtitle() == null ? "" : " - " + node.getSubtitle()));
            }
            if (list.getCount() == 0) {
                System.out.println("  (none yet)");
            }
        }
    }
}

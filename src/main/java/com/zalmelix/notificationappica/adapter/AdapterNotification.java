/*
 * Binds a list of nodes to list rows. getCount and getItem read the list, and getView fills a row
 * layout with each node's title and subtitle, reusing a recycled row whenever the list view passes
 * one.
 */
package com.zalmelix.notificationappica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.model.NotificationNode;

import java.util.ArrayList;

/**
 * One row a node, showing its title and subtitle. getItem returns the node, which the lists' row
 * taps read back.
 */
public class AdapterNotification extends BaseAdapter {
    private Context context;
    /**
     * Held as given, not copied, so changes to the caller's list show once the list view is told
     * the data changed.
     */
    private ArrayList<NotificationNode> arrayList;

    public AdapterNotification(Context context, ArrayList<NotificationNode> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public NotificationNode getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position rather than the node
        // when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with attachToRoot false, because the list view adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.row_notification, viewGroup, false);
        }
        NotificationNode node = getItem(i);
        ((TextView) view.findViewById(R.id.tv_title)).setText(node.getTitle());
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(node.getSubtitle());
        return view;
    }
}

/*
 * Shows the notifications list as users see it: read-only, with a tap opening the notification's
 * link. After the views are bound, onActivityCreated reads NotificationObjectNode once from
 * Firebase, maps each child to a NotificationNode, sorts newest first and hands the list to
 * AdapterNotification. The records the admin tab edits appear here too, but only after a fresh
 * load, since no live listener is attached.
 */
package com.zalmelix.notificationappica.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.activity.WebviewActivity;
import com.zalmelix.notificationappica.adapter.AdapterNotification;
import com.zalmelix.notificationappica.model.NotificationNode;
import com.zalmelix.notificationappica.util.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListingFragment extends BaseFragment {

    private Context context;
    private ListView listview;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listing_fragment, container, false);
        findViews(rootView);
        // context is kept for the adapter built after the load. The click listener calls
        // getActivity() itself.
        context = getActivity();

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts here, after onCreateView, so the progress bar and list view are bound
        // when it shows the spinner.
        getDataFromServer();
    }

    private void findViews(View root) {
        listview = root.findViewById(R.id.listview);
        progressBar = root.findViewById(R.id.progressBar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NotificationNode node = (NotificationNode) adapterView.getItemAtPosition(i);
                // Tapping a row whose link is null or empty does nothing. Otherwise
                // WebviewActivity opens with the link and a fixed title in the "link" and "title"
                // extras.
                if (node.getLink() != null && !node.getLink().equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("link", node.getLink());
                    intent.putExtra("title", "Notification Detail");
                    startActivity(intent);
                }
            }
        });

    }

    public void getDataFromServer() {

        progressBar.setVisibility(View.VISIBLE);
        Query queryRef = Utils.getFirebaseDatabaseInstance()
                .child("NotificationObjectNode");
        // The single-value listener fires once with the whole node, so the list is a snapshot
        // taken at load time.
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<NotificationNode> notificationNodes = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // The Firebase SDK maps each child onto a NotificationNode, and the arrival
                    // order is then replaced by the createdAt sort.
                    notificationNodes.add(postSnapshot.getValue(NotificationNode.class));
                }
                setDataToAdapter(notificationNodes);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read only the spinner is hidden, and the list keeps its earlier
                // content or stays empty.
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    public void setDataToAdapter(ArrayList<NotificationNode> arrayList) {


        // Newest first; entries without a timestamp (0) go last and keep their relative place
        Collections.sort(arrayList, new Comparator<NotificationNode>() {
            @Override
            public int compare(NotificationNode lhs, NotificationNode rhs) {
                int result = 0;

                // For example, 1700 against 1600 gives -1, placing the newer one first. A 0 counts
                // as oldest; equal values compare as equal.
                if (lhs.getCreatedAt() != rhs.getCreatedAt()) {
                    if (lhs.getCreatedAt() > rhs.getCreatedAt()) {
                        result = -1;
                    } else {
                        result = 1;
                    }

                }
                return result;
            }
        });

        // A fresh adapter is set for each load rather than updating an existing one.
        listview.setAdapter(new AdapterNotification(context, arrayList));
    }

}

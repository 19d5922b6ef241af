/*
 * Shows the admin's list of notifications and gives the entry points to the editor. onCreateView
 * binds the views and listeners, and onActivityCreated then reads NotificationObjectNode from
 * Firebase once. Every child becomes a NotificationNode, and the list is sorted newest first and
 * given to an AdapterNotification. Tapping a row opens AddNotificationActivity with that node in
 * the "noti" extra for editing, and the button opens it with no extra for a new entry.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.adapter.AdapterNotification;
import com.zalmelix.notificationappica.admin.AddNotificationActivity;
import com.zalmelix.notificationappica.model.NotificationNode;
import com.zalmelix.notificationappica.util.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdminHomeFragment extends BaseFragment {
    private Context context;
    private ListView listview;
    private ProgressBar progressBar;
    private Button addNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admin_fragment_home, container, false);
        findViews(rootView);
        // context is set after the listeners are registered, but they read it only when a click
        // happens, and by then it has been set.
        context = getActivity();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so progressBar and listview are already bound when the
        // load begins.
        getDataFromServer();
    }


    private void findViews(View root) {
        listview = root.findViewById(R.id.listview);
        progressBar = root.findViewById(R.id.progressBar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is cast directly to NotificationNode and passed as a
                // Serializable extra, which AddNotificationActivity reads back to fill its fields.
                NotificationNode node = (NotificationNode) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(context, AddNotificationActivity.class);
                intent.putExtra("noti", node);
                startActivity(intent);
            }
        });
        addNotification = root.findViewById(R.id.btn_register);
        addNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddNotificationActivity.class);
                startActivity(intent);
            }
        });

    }

    public void getDataFromServer() {

        progressBar.setVisibility(View.VISIBLE);
        Query queryRef = Utils.getFirebaseDatabaseInstance()
                .child("NotificationObjectNode");
        // A single-value listener reads the node only once, so changes saved later in the editor
        // do not show here until this load runs again.
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<NotificationNode> notificationNodes = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // The Firebase SDK maps each child onto a NotificationNode. Whatever order the
                    // children arrive in is then replaced by the createdAt sort.
                    notificationNodes.add(postSnapshot.getValue(NotificationNode.class));
                }
                setDataToAdapter(notificationNodes);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // When the read is cancelled, only the spinner is hidden; the list keeps its
                // previous adapter, or stays empty on the first load.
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

                // For example, 1700 against 1600 gives -1, so 1700 comes first. A 0 counts as
                // oldest; equal values compare as equal.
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

        // Each load sets a new adapter instead of updating the old one.
        listview.setAdapter(new AdapterNotification(context, arrayList));
    }

}

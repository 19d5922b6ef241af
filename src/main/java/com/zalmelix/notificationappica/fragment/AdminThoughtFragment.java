/*
 * Lists the stored thoughts for the admin and opens the thought editor. After onCreateView binds
 * the views, onActivityCreated reads ThoughtObjectNode once from Firebase, maps each child to a
 * NotificationNode, sorts them newest first and shows them through AdapterNotification. Tapping a
 * row passes that node to AddThoughtActivity in the "noti" extra, so the editor opens on it. The
 * button opens the same editor with no extra, which makes it create a new thought.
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
import com.zalmelix.notificationappica.admin.AddThoughtActivity;
import com.zalmelix.notificationappica.model.NotificationNode;
import com.zalmelix.notificationappica.util.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdminThoughtFragment extends BaseFragment {
    private Context context;
    private ListView listview;
    private ProgressBar progressBar;
    private Button addThought;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admin_fragment_thought, container, false);
        findViews(rootView);
        // The listeners registered in findViews read context only when clicked, so assigning it
        // after findViews is enough.
        context = getActivity();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts here, after onCreateView has bound progressBar and listview, because
        // getDataFromServer touches both.
        getDataFromServer();
    }


    private void findViews(View root) {
        listview = root.findViewById(R.id.listview);
        progressBar = root.findViewById(R.id.progressBar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's item is cast to NotificationNode and sent as a Serializable extra,
                // which AddThoughtActivity casts back and uses to pre-fill its title.
                NotificationNode node = (NotificationNode) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(context, AddThoughtActivity.class);
                intent.putExtra("noti", node);
                startActivity(intent);
            }
        });
        addThought = root.findViewById(R.id.btn_register);
        addThought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddThoughtActivity.class);
                startActivity(intent);
            }
        });

    }

    public void getDataFromServer() {

        progressBar.setVisibility(View.VISIBLE);
        Query queryRef = Utils.getFirebaseDatabaseInstance()
                .child("ThoughtObjectNode");
        // addListenerForSingleValueEvent delivers the whole node once, so a thought added or
        // edited later appears only after a fresh load.
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<NotificationNode> notificationNodes = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto a NotificationNode by the Firebase SDK. The order
                    // they arrive in does not matter, because the list is re-sorted by createdAt.
                    notificationNodes.add(postSnapshot.getValue(NotificationNode.class));
                }
                setDataToAdapter(notificationNodes);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only hides the spinner and leaves the list as it was, which is
                // empty on the first load.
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

                // For example, 1700 against 1600 gives -1, so the newer thought is listed first. A
                // zero counts as oldest; equal values compare as equal.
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

        // A new adapter replaces the previous one on each load.
        listview.setAdapter(new AdapterNotification(context, arrayList));
    }

}

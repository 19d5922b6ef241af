/*
 * One editor screen either creates a new notification record or edits an existing one, depending
 * on whether a NotificationNode came in the "noti" intent extra. onCreate sets up the toolbar,
 * binds the fields and pre-fills them from that node, and the button checks the title before
 * picking the create or the update path. Both paths write the record under NotificationObjectNode.
 * On success they pass the title and subtitle to Utils.pushNotificationInFirebase with "All" and
 * close the screen.
 */
package com.zalmelix.notificationappica.admin;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.model.NotificationNode;
import com.zalmelix.notificationappica.util.BaseActivity;
import com.zalmelix.notificationappica.util.Utils;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public class AddNotificationActivity extends BaseActivity {
    Toolbar toolbar;

    Button addNotification;


    EditText title, subtitle, link;

    /**
     * Null means a new record is created; otherwise this is the record being edited, and its uid
     * picks the child that is overwritten.
     */
    NotificationNode node = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnotification);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each action-bar call is wrapped on its own, so an exception from one call, for example
        // from a null action bar, is only printed and the remaining calls still run.
        try {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Add New Notification</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViews();

        node = (NotificationNode) getIntent().getSerializableExtra("noti");


        if (node != null) {
            title.setText(node.getTitle());
            subtitle.setText(node.getSubtitle());
            link.setText(node.getLink());
        }

    }

    private void findViews() {
        // The layout ids et_fname, et_email and et_password hold the title, subtitle and link
        // respectively.
        title = findViewById(R.id.et_fname);
        subtitle = findViewById(R.id.et_email);
        link = findViewById(R.id.et_password);


        addNotification = findViewById(R.id.btn_register);


        addNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required, and it is trimmed first, so a title of only spaces
                // also gets the toast and nothing is saved.
                if (title.getText().toString().trim().equalsIgnoreCase("")) {
                    showToastMessage("Please Add Title");
                } else {

                    if (node == null) {
                        pushNotificationInFirebase();
                    } else {
                        updateNotification();
                    }
                }
            }
        });

    }

    private void updateNotification() {
        showProgressDialog();
        // The node from the intent is changed in place and keeps its uid, so setValue below
        // replaces that same child instead of adding another one.
        node.setTitle(title.getText().toString().trim());
        node.setSubtitle(subtitle.getText().toString().trim());
        node.setLink(link.getText().toString().trim());
        // Resetting the timestamp to now makes an edited entry sort as the newest in the lists
        // that order by createdAt descending.
        node.setCreatedAt(System.currentTimeMillis());

        Utils.getFirebaseDatabaseInstance().child("NotificationObjectNode").child(node.getUid()).setValue(node, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {

                    // The title and subtitle are read again from the fields here, once the write
                    // has completed, rather than taken from the saved node.
                    Utils.pushNotificationInFirebase("All", title.getText().toString().trim(), subtitle.getText().toString().trim());
                    hideProgressDialog();
                    showToastMessage("Notification Sent Successfully!");
                    finish();
                } else {
                    // The editor stays open with its fields, so the admin can save again.
                    hideProgressDialog();
                    showToastMessage(databaseError.getMessage());
                }
            }
        });
    }

    private void pushNotificationInFirebase() {
        showProgressDialog();
        // push().getKey() generates a new unique child key on the client without writing anything.
        // Storing the same key as the uid lets a later edit address this child.
        String key = Utils.getFirebaseDatabaseInstance().child("NotificationObjectNode").push().getKey();
        NotificationNode pushNotificationObject = new NotificationNode();
        pushNotificationObject.setUid(key);
        pushNotificationObject.setTitle(title.getText().toString().trim());
        pushNotificationObject.setSubtitle(subtitle.getText().toString().trim());
        pushNotificationObject.setLink(link.getText().toString().trim());
        pushNotificationObject.setCreatedAt(System.currentTimeMillis());

        Utils.getFirebaseDatabaseInstance().child("NotificationObjectNode").child(key).setValue(pushNotificationObject, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    Utils.pushNotificationInFirebase("All", title.getText().toString().trim(), subtitle.getText().toString().trim());
                    hideProgressDialog();
                    showToastMessage("Notification Sent Successfully!");
                    finish();
                } else {
                    // The editor stays open with its fields, so the admin can save again.
                    hideProgressDialog();
                    showToastMessage(databaseError.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows no menu entries besides
        // the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow enabled in onCreate behaves like back, and the item is still handed to
            // super afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

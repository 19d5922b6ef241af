/*
 * Provides the editor for thoughts, which are stored as NotificationNode records under
 * ThoughtObjectNode with only a title and a timestamp set. A NotificationNode in the "noti" extra
 * switches the screen from creating a record to editing it, and the button checks the title before
 * calling the matching path. After a successful write, the title goes to
 * Utils.pushNotificationInFirebase for "All" with an empty subtitle, and the screen closes.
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

public class AddThoughtActivity extends BaseActivity {
    Toolbar toolbar;

    Button addThought;


    EditText title;

    /**
     * Null means a new thought is created; otherwise this is the thought being edited, and its uid
     * picks the child to overwrite.
     */
    NotificationNode node = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addthought);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each action-bar call has its own try block, so an exception from one, such as from a
        // null action bar, is only printed and the later calls still run.
        try {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Add New Thought</font>"));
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

        // Without a "noti" extra this is null, and the screen starts empty for a new thought.
        node = (NotificationNode) getIntent().getSerializableExtra("noti");


        if (node != null) {
            title.setText(node.getTitle());

        }

    }

    private void findViews() {
        title = findViewById(R.id.et_fname);


        addThought = findViewById(R.id.btn_register);


        addThought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so a thought made only of spaces is
                // refused with the toast and nothing is written.
                if (title.getText().toString().trim().equalsIgnoreCase("")) {
                    showToastMessage("Please Add Thought");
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
        // Only the title and createdAt change, while subtitle and link keep whatever the edited
        // node carried. Resetting the time makes the edited thought sort first in newest-first
        // lists.
        node.setTitle(title.getText().toString().trim());

        node.setCreatedAt(System.currentTimeMillis());

        Utils.getFirebaseDatabaseInstance().child("ThoughtObjectNode").child(node.getUid()).setValue(node, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {

                    // The subtitle argument is an empty string because thoughts carry only a
                    // title. The title is read again from the field after the write completes.
                    Utils.pushNotificationInFirebase("All", title.getText().toString().trim(), "");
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
        // The fresh key from push().getKey() is also saved as the uid, so editing this thought
        // later overwrites the same child.
        String key = Utils.getFirebaseDatabaseInstance().child("ThoughtObjectNode").push().getKey();
        NotificationNode pushNotificationObject = new NotificationNode();
        pushNotificationObject.setUid(key);
        pushNotificationObject.setTitle(title.getText().toString().trim());

        pushNotificationObject.setCreatedAt(System.currentTimeMillis());

        Utils.getFirebaseDatabaseInstance().child("ThoughtObjectNode").child(key).setValue(pushNotificationObject, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    Utils.pushNotificationInFirebase("All", title.getText().toString().trim(), "");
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
        // Returns true with no items inflated, so only the up arrow appears in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow acts as back, and the item is then still handed to super.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

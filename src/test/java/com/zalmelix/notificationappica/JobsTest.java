/*
 * Drives each of the app's jobs end to end through HomeActivity. Tests store entries straight into
 * the in-memory database and open a tab, then read the list rows back as nodes, or tap through to
 * an editor or the web view and check what it stored and pushed. Every test starts from an empty
 * database, a local send endpoint and an empty queue of received pushes. Writes and single reads
 * complete before their call returns, so helpers read results at once; only pushes arrive later,
 * on their own thread, and are awaited.
 */
package com.zalmelix.notificationappica;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zalmelix.notificationappica.activity.HomeActivity;
import com.zalmelix.notificationappica.activity.WebviewActivity;
import com.zalmelix.notificationappica.admin.AddNotificationActivity;
import com.zalmelix.notificationappica.admin.AddThoughtActivity;
import com.zalmelix.notificationappica.model.NotificationNode;
import com.zalmelix.notificationappica.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fcm.SendEndpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs, each through HomeActivity as the app joins its screens, over the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Test writes ignore the outcome; setValue reports before it returns, so nothing waits on
     * this.
     */
    private static final DatabaseReference.CompletionListener DONE = (error, reference) -> { };
    /**
     * Static so the endpoint is started once and reused by later tests in the same process; 0
     * means not started yet.
     */
    private static int port;

    /**
     * Set by tab on first use; JUnit makes a new instance for each test, so each test starts its
     * own HomeActivity.
     */
    private HomeActivity home;

    @Before
    public void emptyDatabaseAndPushEndpoint() throws Exception {
        if (port == 0) {
            // Port 0 lets the server take a free port, which is then read back from its bound
            // address.
            port = SendEndpoint.start(0).getAddress().getPort();
        }
        // A test that failed between setting and clearing the deny flag would otherwise leave
        // every later write refused.
        System.clearProperty("firebase.denyWrites");
        System.setProperty("fcm.endpoint", "http://127.0.0.1:" + port + "/fcm/send");
        // Drops pushes left by an earlier test, so assertPushed polls only this test's message.
        SendEndpoint.RECEIVED.clear();
        // Writing null at the root replaces the whole tree with an empty object.
        Utils.getFirebaseDatabaseInstance().setValue(null, DONE);
    }

    private static void store(String root, String title, String link, long createdAt) {
        NotificationNode node = new NotificationNode();
        // push makes keys from the time that grow with each call, so entries stored later sort
        // after earlier ones in key order.
        node.setUid(Utils.getFirebaseDatabaseInstance().child(root).push().getKey());
        node.setTitle(title);
        // Derived from the title; job6 expects the pushed body to be this subtitle unchanged,
        // "draft details".
        node.setSubtitle(title + " details");
        node.setLink(link);
        node.setCreatedAt(createdAt);
        Utils.getFirebaseDatabaseInstance().child(root).child(node.getUid()).setValue(node, DONE);
    }

    private static DataSnapshot read(Query query) {
        final DataSnapshot[] read = new DataSnapshot[1];
        // The callback runs inside addListenerForSingleValueEvent, so read[0] is set before the
        // return below; the array lets the inner class assign it.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    private static List<NotificationNode> stored(String root) {
        List<NotificationNode> nodes = new ArrayList<>();
        // Children come back sorted by key, which for store's keys is the order they were stored
        // in.
        for (DataSnapshot child : read(Utils.getFirebaseDatabaseInstance().child(root)).getChildren()) {
            nodes.add(child.getValue(NotificationNode.class));
        }
        return nodes;
    }

    /** Starts the app and opens the tab. */
    private ListView tab(String tag) {
        if (home == null) {
            // Created once per test, so later tab switches keep the same activity and its queue of
            // started screens.
            home = Robolectric.setupActivity(HomeActivity.class);
        }
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(tag);
        // Runs what the tab switch posted to the main thread, so the list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return tabHost.getTabContentView().findViewById(R.id.listview);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < list.getCount(); row++) {
            // The list's item is the adapter's node, so rows are checked by title rather than by
            // drawn text.
            titles.add(((NotificationNode) list.getItemAtPosition(row)).getTitle());
        }
        return titles;
    }

    private static void assertNewestFirst(ListView list) {
        // Descending createdAt: 1800, 1700, 1600, then 0 last.
        assertEquals(Arrays.asList("newest", "middle", "oldest", "undated"), titles(list));
    }

    /** Three dated entries out of order, and one without a time (0) among them, which goes last. */
    private void storeEntriesOf(String root) {
        // Stored as 1700, 0, 1600, 1800, so key order is middle, undated, oldest, newest and only
        // sorting by createdAt yields the expected order.
        store(root, "middle", "", 1700);
        store(root, "undated", "", 0);
        store(root, "oldest", "", 1600);
        store(root, "newest", "", 1800);
    }

    /** Opens the screen that the app started last, which is to be of the type. */
    private <T extends Activity> T started(Class<T> type) {
        // Pops the intent the app last started; null if it started none, which job3 relies on.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that same intent so the editor or reader gets its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
    }

    private static void assertPushed(String title, String body) throws InterruptedException {
        // Pushes run on a thread of their own, so this waits up to ten seconds; a timeout yields
        // null and fails the check. Every push here goes to topic All.
        assertArrayEquals(new String[] {"All", title, body}, SendEndpoint.RECEIVED.poll(10, TimeUnit.SECONDS));
    }

    private static List<String> storedTitles(String root) {
        List<String> titles = new ArrayList<>();
        for (NotificationNode node : stored(root)) {
            titles.add(node.getTitle());
        }
        return titles;
    }

    /** A refused write closes the progress dialog and says why; the editor stays open to save again. */
    private static void assertRefusedSaveKeepsEditorOpen(Activity editor, String root) {
        // Taken first to prove the refused save changed nothing.
        List<String> before = storedTitles(root);
        // Denial covers only this click: the write reports its error before performClick returns,
        // and clearing the flag at once lets the next save through.
        System.setProperty("firebase.denyWrites", "true");
        editor.findViewById(R.id.btn_register).performClick();
        System.clearProperty("firebase.denyWrites");
        // The refused save must dismiss the dialog shown for the write.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast carries the database error's message.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(before, storedTitles(root));
        // Still open, so the caller's next click saves the same typed values.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void job1_homeShowsTheThreeScreens() {
        store("NotificationObjectNode", "notice", "", 1);
        store("ThoughtObjectNode", "thought", "", 1);
        // Any tab's root view leads to the shared TabHost.
        TabHost tabHost = tab("list").getRootView().findViewById(android.R.id.tabhost);
        List<String> labels = new ArrayList<>();
        for (String tag : new String[] {"list", "admin", "thought"}) {
            tabHost.setCurrentTabByTag(tag);
            labels.add(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
        }
        assertEquals(Arrays.asList("Notifications", "Admin", "Thoughts"), labels);
        assertEquals(Arrays.asList("notice"), titles(tab("list")));
        // The admin tab lists the same notifications as the users' tab; thoughts appear only on
        // their own tab.
        assertEquals(Arrays.asList("notice"), titles(tab("admin")));
        assertEquals(Arrays.asList("thought"), titles(tab("thought")));
    }

    @Test
    public void job2_usersListNotificationsNewestFirst() {
        storeEntriesOf("NotificationObjectNode");
        assertNewestFirst(tab("list"));
    }

    @Test
    public void job3_rowWithLinkOpensItInAWebView() {
        store("NotificationObjectNode", "no link", "", 1600);
        // Stored with a newer time, so "linked" is row 0 and "no link" row 1.
        store("NotificationObjectNode", "linked", "http://example.org/read", 1800);
        ListView list = tab("list");
        // A row with an empty link starts nothing.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        WebviewActivity reader = started(WebviewActivity.class);
        WebView webView = reader.findViewById(R.id.webview);
        assertEquals("http://example.org/read", shadowOf(webView).getLastLoadedUrl());
        // The toolbar shows the title extra, which here is not the row's title.
        assertEquals("Notification Detail", reader.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void job4_adminListsNotificationsNewestFirst() {
        storeEntriesOf("NotificationObjectNode");
        assertNewestFirst(tab("admin"));
    }

    @Test
    public void job5_adminAddsANotification() throws Exception {
        // The add button sits in the admin tab's layout, reached through the root view.
        tab("admin").getRootView().findViewById(R.id.btn_register).performClick();
        Activity editor = started(AddNotificationActivity.class);
        // Spaces alone count as no title: the save is rejected with a toast and nothing is stored.
        type(editor, R.id.et_fname, "  ");
        editor.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Add Title", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("NotificationObjectNode").isEmpty());

        // Surrounding spaces are trimmed from the stored title; et_email's text becomes the pushed
        // body and et_password's the stored link.
        type(editor, R.id.et_fname, " Sale ");
        type(editor, R.id.et_email, "Today only");
        type(editor, R.id.et_password, "http://example.org/sale");
        assertRefusedSaveKeepsEditorOpen(editor, "NotificationObjectNode");
        editor.findViewById(R.id.btn_register).performClick();
        // A successful save closes the editor.
        assertTrue(editor.isFinishing());
        List<NotificationNode> nodes = stored("NotificationObjectNode");
        assertEquals(1, nodes.size());
        NotificationNode node = nodes.get(0);
        assertEquals("Sale", node.getTitle());
        assertEquals("http://example.org/sale", node.getLink());
        // The save stamps a time, since no field for it is typed.
        assertTrue(node.getCreatedAt() > 0);
        // The entry is stored under its own uid as key.
        DataSnapshot atUid = read(Utils.getFirebaseDatabaseInstance().child("NotificationObjectNode").child(node.getUid()));
        assertEquals("Sale", atUid.getValue(NotificationNode.class).getTitle());
        assertPushed("Sale", "Today only");
    }

    /** Taps the stored entry on the tab, retitles it in the editor and saves. */
    private void assertEditedInPlace(String root, String tag, Class<? extends Activity> editorType) {
        store(root, "draft", "", 1600);
        // The uid the edit must keep.
        String uid = stored(root).get(0).getUid();
        tab(tag).performItemClick(null, 0, 0);
        Activity editor = started(editorType);
        // The editor opens filled from the tapped node.
        assertEquals("draft", ((EditText) editor.findViewById(R.id.et_fname)).getText().toString());
        type(editor, R.id.et_fname, "final");
        assertRefusedSaveKeepsEditorOpen(editor, root);
        editor.findViewById(R.id.btn_register).performClick();
        List<NotificationNode> nodes = stored(root);
        assertEquals(1, nodes.size());
        // One entry with the same uid: saving an edit overwrites the node rather than adding one.
        assertEquals(uid, nodes.get(0).getUid());
        assertEquals("final", nodes.get(0).getTitle());
        // The save restamps the time, so it moves past the stored 1600.
        assertTrue(nodes.get(0).getCreatedAt() > 1600);
    }

    @Test
    public void job6_adminEditsANotification() throws Exception {
        assertEditedInPlace("NotificationObjectNode", "admin", AddNotificationActivity.class);
        // The push body is the kept subtitle, unchanged by the retitle.
        assertPushed("final", "draft details");
    }

    @Test
    public void job7_adminListsThoughtsNewestFirst() {
        storeEntriesOf("ThoughtObjectNode");
        assertNewestFirst(tab("thought"));
    }

    @Test
    public void job8_adminAddsAThought() throws Exception {
        tab("thought").getRootView().findViewById(R.id.btn_register).performClick();
        Activity editor = started(AddThoughtActivity.class);
        // Saving with nothing typed is rejected with a toast.
        editor.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Add Thought", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("ThoughtObjectNode").isEmpty());

        type(editor, R.id.et_fname, "Be kind");
        assertRefusedSaveKeepsEditorOpen(editor, "ThoughtObjectNode");
        editor.findViewById(R.id.btn_register).performClick();
        List<NotificationNode> nodes = stored("ThoughtObjectNode");
        assertEquals(1, nodes.size());
        assertEquals("Be kind", nodes.get(0).getTitle());
        // A thought is stored only under its own root.
        assertTrue(stored("NotificationObjectNode").isEmpty());
        // Thoughts push an empty body.
        assertPushed("Be kind", "");
    }

    @Test
    public void job9_adminEditsAThought() throws Exception {
        assertEditedInPlace("ThoughtObjectNode", "thought", AddThoughtActivity.class);
        assertPushed("final", "");
    }

    private static void assertUpArrowFinishes(Activity editor) {
        // Checked first, so the finish below is known to come from the up arrow.
        assertFalse(editor.isFinishing());
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void job10_upArrowLeavesEitherEditor() {
        // Each editor is opened from the add button of its own tab.
        tab("admin").getRootView().findViewById(R.id.btn_register).performClick();
        assertUpArrowFinishes(started(AddNotificationActivity.class));
        tab("thought").getRootView().findViewById(R.id.btn_register).performClick();
        assertUpArrowFinishes(started(AddThoughtActivity.class));
    }
}

// Stand-in for the Firebase Realtime Database client (not served by any registry here): only the
// members this app calls, over one in-memory tree for the process. See README.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    static final Gson GSON = new Gson();

    private static long lastKey;

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key, made from the time; each key sorts after the ones before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
            return child(String.format("-%019d", lastKey));
        }
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Stores the object's fields here, replacing what was there (null removes it), then reports.
     * With -Dfirebase.denyWrites=true it writes nothing and reports an error, as rules that deny.
     */
    public void setValue(Object value, CompletionListener listener) {
        if (Boolean.getBoolean("firebase.denyWrites")) {
            listener.onComplete(new DatabaseError("Permission denied"), this);
            return;
        }
        database.write(path, GSON.toJsonTree(value));
        listener.onComplete(null, this);
    }
}

// Stand-in for the Firebase Realtime Database client (not served by any registry here): only the
// members this app calls, over one in-memory tree for the process. See README.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    /** A copy of what is stored at the path; JsonNull where nothing is. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) {
                return JsonNull.INSTANCE;
            }
        }
        return node.deepCopy();
    }

    /** Replaces what is stored at the path; JsonNull removes it. */
    synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            root = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            return;
        }
        JsonObject parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            JsonElement child = parent.get(key);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(key, child);
            }
            parent = child.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value.isJsonNull()) {
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
    }
}

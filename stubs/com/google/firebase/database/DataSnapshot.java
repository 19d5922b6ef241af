// Stand-in for the Firebase Realtime Database client (not served by any registry here): only the
// members this app calls, over one in-memory tree for the process. See README.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The children in key order; none where this is not an object. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(value.getAsJsonObject().asMap()).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    /** The stored fields mapped onto the class by name; null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return DatabaseReference.GSON.fromJson(value, valueType);
    }
}

// Stand-in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot
// (firebase-database is not served here). An immutable view of one location of a value tree:
// child(path) walks nested maps by "/"-separated keys, and getValue() gives the value there, or
// null when nothing is there.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public Object getValue() {
        return value;
    }
}

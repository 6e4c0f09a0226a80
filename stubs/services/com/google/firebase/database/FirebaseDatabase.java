package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database, which is not served here: one in-memory tree of
 * maps for the whole process, with no server behind it.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}

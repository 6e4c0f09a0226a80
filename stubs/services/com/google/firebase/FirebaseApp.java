package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object, which is not served here. It holds no options and talks to
 * no server; the database stand-in works in memory.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}

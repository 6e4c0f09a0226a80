package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task, which is not served here. The database stand-in finishes its
 * work before it hands a task out, so a task is always complete and a listener is called at once.
 */
public class Task<T> {
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}

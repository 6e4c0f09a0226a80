package com.google.firebase.database;

/**
 * Stand-in for Firebase's value listener: told the value at a path, or that the read was cancelled.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

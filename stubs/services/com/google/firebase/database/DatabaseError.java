package com.google.firebase.database;

/**
 * Stand-in for Firebase's read error. The in-memory database never fails a read, so none is made.
 */
public class DatabaseError {
}

package com.google.firebase.database;

/**
 * Stand-in for Firebase's database exception, thrown when a value can't be stored or converted.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database path. Values are stored in the in-memory tree of
 * FirebaseDatabase: an object as a map of its public fields, a string, number or boolean as is.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * No key check is made here; Firebase throws a DatabaseException for keys holding '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = castMap(next);
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], toStored(value));
            }
        }
        return new Task<>();
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        synchronized (database) {
            value = database.root;
            for (String key : path.split("/")) {
                value = value instanceof Map ? castMap(value).get(key) : null;
            }
        }
        // Runs the listener at once on the calling thread; Firebase calls it later on the main
        // thread.
        listener.onDataChange(new DataSnapshot(value));
    }

    private static Object toStored(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> fields = new HashMap<>();
        try {
            // Only public fields are stored; Firebase also reads getters.
            for (Field field : value.getClass().getFields()) {
                Object fieldValue = field.get(value);
                if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null) {
                    fields.put(field.getName(), toStored(fieldValue));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Could not store " + value.getClass().getName(), e);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }
}

package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database snapshot: the value stored at a path when it was read.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Builds an object of the class from the stored fields, or returns null when nothing is stored.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        // Only public fields are filled here, and a failure becomes an IllegalArgumentException;
        // Firebase's own mapper also uses setters and throws DatabaseException.
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            Map<String, Object> fields = DatabaseReference.castMap(value);
            for (Field field : valueType.getFields()) {
                Object stored = fields.get(field.getName());
                if (stored == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    stored = ((Number) stored).intValue();
                } else if (type == long.class || type == Long.class) {
                    stored = ((Number) stored).longValue();
                } else if (type == double.class || type == Double.class) {
                    stored = ((Number) stored).doubleValue();
                } else if (type == float.class || type == Float.class) {
                    stored = ((Number) stored).floatValue();
                }
                field.set(object, stored);
            }
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Could not convert to " + valueType.getName(), e);
        }
    }
}

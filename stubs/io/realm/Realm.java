// Stand-in for Realm Java (its native library can't load on this host): an in-memory object store
// shared by every instance of the process, with the members the app calls. Objects are kept per
// class; copyToRealmOrUpdate replaces a stored object whose @PrimaryKey field has the same value.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<Object>> TABLES = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Does nothing here, unlike Realm, where init loads the native library and must run before any
     * configuration or instance is made.
     */
    public static synchronized void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Gives a new object on each call, all sharing the one static store, and needs no prior init,
     * unlike Realm's per-thread, reference-counted instance.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Only holds the store lock, with no rollback, so any changes made before an exception stay,
     * unlike Realm, which cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (TABLES) {
            transaction.execute(this);
        }
    }

    /**
     * Keeps and returns the caller's own object, works outside a transaction and appends when the
     * class has no primary key; Realm copies into a managed object and rejects a class without a
     * key.
     */
    public <E> E copyToRealmOrUpdate(E object) {
        synchronized (TABLES) {
            List<Object> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object keyValue = readField(object, key);
                for (int i = 0; i < table.size(); i++) {
                    Object stored = readField(table.get(i), key);
                    if (stored == null ? keyValue == null : stored.equals(keyValue)) {
                        table.set(i, object);
                        return object;
                    }
                }
            }
            table.add(object);
            return object;
        }
    }

    /**
     * Replaces an object whose key matches, where Realm's copyToRealm throws on a duplicate
     * primary key.
     */
    public <E> E copyToRealm(E object) {
        return copyToRealmOrUpdate(object);
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        synchronized (TABLES) {
            List<E> rows = new ArrayList<>();
            for (Object row : table(type)) {
                rows.add(type.cast(row));
            }
            return new RealmQuery<>(rows);
        }
    }

    /**
     * Returns the same instance, not Realm's detached copy, so later edits reach the stored
     * object.
     */
    public <E> E copyFromRealm(E object) {
        return object;
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        RealmResults<E> copies = new RealmResults<>();
        for (E object : objects) {
            copies.add(object);
        }
        return copies;
    }

    public void delete(Class<?> type) {
        synchronized (TABLES) {
            table(type).clear();
        }
    }

    public void deleteAll() {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    public void close() {
    }

    private static List<Object> table(Class<?> type) {
        List<Object> table = TABLES.get(type);
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(type, table);
        }
        return table;
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    static Object readField(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return readField(object, c.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object readField(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for Realm's Android database (io.realm), which needs native code and a Gradle bytecode step:
// one object store shared by all instances, kept as Gson JSON in the app's files folder.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    private static File storeFile;
    // Committed objects per model class name. Stored objects are never handed out, only copies.
    private static Map<String, List<Object>> store;

    // This instance's uncommitted store while a write transaction is open.
    private Map<String, List<Object>> pending;

    public static void init(Context context) {
        synchronized (LOCK) {
            storeFile = new File(context.getFilesDir(), "default.realm");
            store = read(storeFile);
        }
    }

    /**
     * Each call returns a new instance. Real Realm hands out a reference-counted instance cached
     * per thread and confines it to that thread.
     */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (store == null) {
                throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
            }
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Any object is copied here, while real Realm throws IllegalArgumentException when the object
     * is not a valid managed one.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * Both copyToRealm and copyToRealmOrUpdate return a detached copy made through put, not a
     * managed live object as real Realm does. Later changes to the returned object never reach the
     * store.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(put(object, false));
        }
        return stored;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return put(object, true);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            writable().remove(clazz.getName());
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            writable().clear();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            close(); // drops the uncommitted writes
            throw e;
        }
    }

    /**
     * Real Realm allows one write transaction at a time and blocks other writers until commit or
     * cancel. Here each instance copies the committed lists, and commitTransaction replaces the
     * whole store with that copy, so a commit from another instance made in between is
     * overwritten.
     */
    public void beginTransaction() {
        synchronized (LOCK) {
            pending = new LinkedHashMap<>();
            for (Map.Entry<String, List<Object>> entry : store.entrySet()) {
                pending.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        synchronized (LOCK) {
            store = writable();
            pending = null;
            writeCopyTo(storeFile);
        }
    }

    public boolean isInTransaction() {
        synchronized (LOCK) {
            return pending != null;
        }
    }

    public void cancelTransaction() {
        close();
    }

    // Drops a transaction that was never committed.
    @Override
    public void close() {
        synchronized (LOCK) {
            pending = null;
        }
    }

    /**
     * The copy is Gson JSON of the committed store, and an existing destination is overwritten.
     * Real Realm writes a compacted Realm file and refuses a destination that already exists.
     */
    public void writeCopyTo(File destination) {
        synchronized (LOCK) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, List<Object>> entry : store.entrySet()) {
                json.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
            }
            try (Writer writer = Files.newBufferedWriter(destination.toPath())) {
                GSON.toJson(json, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + destination, e);
            }
        }
    }

    // The objects of one class as this instance sees them, uncommitted ones included.
    List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> rows = (pending != null ? pending : store).get(clazz.getName());
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name + " in " + clazz.getName());
        }
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <E extends RealmObject> E put(E object, boolean update) {
        E row = copy(object);
        Field key = null;
        for (Field field : row.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field(row.getClass(), field.getName());
            }
        }
        if (update && key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + row.getClass().getName());
        }
        synchronized (LOCK) {
            List<Object> rows = writable().computeIfAbsent(row.getClass().getName(), name -> new ArrayList<>());
            for (int i = 0; key != null && i < rows.size(); i++) {
                if (Objects.equals(value(key, rows.get(i)), value(key, row))) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + value(key, row));
                    }
                    rows.set(i, row);
                    return copy(row);
                }
            }
            rows.add(row);
        }
        return copy(row);
    }

    private Map<String, List<Object>> writable() {
        if (pending == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        return pending;
    }

    private static Map<String, List<Object>> read(File file) {
        Map<String, List<Object>> data = new LinkedHashMap<>();
        if (!file.exists()) {
            return data;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                List<Object> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(GSON.fromJson(row, clazz));
                }
                data.put(entry.getKey(), rows);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return data;
    }
}

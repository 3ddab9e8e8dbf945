// Stand-in for Realm Java's old (0.8x) API, whose native store can't run here: a small store that keeps its
// tables in memory, one per file path, and writes them to that file (Java serialization) on each commit, so
// what is written stays until the file is deleted. Model classes are handled through the generated
// io.realm.<Class>RealmProxy beside them (its initTable, validateTable and copyOrUpdate), as Realm does.
package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Realm {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    /** The tables of one Realm file. */
    public static class Store implements Serializable {
        public final Map<String, Table> tables = new LinkedHashMap<>();
    }

    private static final Map<String, Store> stores = new HashMap<>();

    private final String path;
    private final Store store;
    private final Set<Class<?>> validated = new HashSet<>();
    private boolean closed;
    private boolean inTransaction;

    private Realm(String path, Store store) {
        this.path = path;
        this.store = store;
    }

    /**
     * Each call gives a new instance, where Realm caches one per thread and counts references. All
     * instances of a path share one in-memory store, so writes are seen by every instance before
     * commit, and a cancel in any instance drops every instance's uncommitted changes.
     */
    public static Realm getInstance(Context context) {
        String path = new File(context.getFilesDir(), DEFAULT_REALM_NAME).getAbsolutePath();
        synchronized (stores) {
            Store store = stores.get(path);
            if (store == null) {
                store = load(new File(path));
                stores.put(path, store);
            }
            return new Realm(path, store);
        }
    }

    /**
     * Deletes even while instances are open, and those instances keep the dropped store; Realm
     * throws IllegalStateException instead when the file's Realm is still open.
     */
    public static boolean deleteRealmFile(Context context) {
        File file = new File(context.getFilesDir(), DEFAULT_REALM_NAME);
        synchronized (stores) {
            stores.remove(file.getAbsolutePath());
        }
        return !file.exists() || file.delete();
    }

    private static Store load(File file) {
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (Store) in.readObject();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new Store();
    }

    public String getPath() {
        return path;
    }

    public void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public void beginTransaction() {
        checkIfValid();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Not inside a transaction.");
        inTransaction = false;
        synchronized (stores) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
                out.writeObject(store);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot write " + path, e);
            }
        }
    }

    /** Drops the changes made since beginTransaction by reading the store back from its file. */
    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Not inside a transaction.");
        inTransaction = false;
        synchronized (stores) {
            store.tables.clear();
            store.tables.putAll(load(new File(path)).tables);
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The table of a model class, created and checked through its generated proxy on first use. */
    public Table getTable(Class<? extends RealmObject> clazz) {
        checkIfValid();
        ImplicitTransaction transaction = new ImplicitTransaction(path, store);
        // Tables are set up and checked on the first use of each class by each instance, not when
        // the Realm is opened as in Realm.
        if (validated.add(clazz)) {
            proxyStatic(clazz, "initTable", ImplicitTransaction.class).invoke(transaction);
            proxyStatic(clazz, "validateTable", ImplicitTransaction.class).invoke(transaction);
        }
        return transaction.getTable("class_" + clazz.getSimpleName());
    }

    /**
     * Neither this nor the other writes checks that a transaction is open or which thread calls,
     * where Realm throws IllegalStateException for a write outside a transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        Table table = getTable(clazz);
        return get(clazz, table.getUncheckedRow(table.addEmptyRow()));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Table table = getTable(clazz);
        long pk = table.getPrimaryKey();
        if (pk < 0) throw new IllegalStateException(clazz.getSimpleName() + " has no primary key.");
        if (table.findFirst(pk, primaryKeyValue) != -1) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        long index = table.addEmptyRow();
        if (primaryKeyValue != null) table.getUncheckedRow(index).set(pk, primaryKeyValue);
        return get(clazz, table.getUncheckedRow(index));
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        Class<E> clazz = (Class<E>) modelClass(object.getClass());
        getTable(clazz);
        Map<RealmObject, RealmObjectProxy> cache = new HashMap<>();
        return (E) proxyStatic(clazz, "copyOrUpdate", Realm.class, clazz, boolean.class, Map.class)
                .invoke(this, object, true, cache);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, getTable(clazz));
    }

    /** A managed object of clazz bound to row. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E get(Class<E> clazz, UncheckedRow row) {
        try {
            E object = (E) proxyClass(clazz).getDeclaredConstructor().newInstance();
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> modelClass(Class<?> clazz) {
        return RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
    }

    interface Call { Object invoke(Object... args); }

    private static Call proxyStatic(Class<?> clazz, String name, Class<?>... types) {
        try {
            Method m = proxyClass(clazz).getMethod(name, types);
            return args -> {
                try {
                    return m.invoke(null, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No generated proxy for " + clazz.getName(), e);
        }
    }
}

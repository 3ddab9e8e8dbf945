// Stand-in for Realm Java's old ImplicitTransaction (see io/realm/Realm.java): the tables of one Realm file.
package io.realm.internal;

import io.realm.Realm;

public class ImplicitTransaction {
    private final String path;
    private final Realm.Store store;

    public ImplicitTransaction(String path, Realm.Store store) {
        this.path = path;
        this.store = store;
    }

    public boolean hasTable(String name) {
        return store.tables.containsKey(name);
    }

    /** The table of that name, created empty when there is none. */
    public Table getTable(String name) {
        return store.tables.computeIfAbsent(name, Table::new);
    }

    public String getPath() {
        return path;
    }
}

// Stand-in for Realm Java's old RealmObject (see Realm.java): a managed object reads and writes its row.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    public boolean isValid() {
        return realm != null && !realm.isClosed() && row != null && row.isAttached();
    }

    public void removeFromRealm() {
        if (row == null) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        realm.checkIfValid();
        row.getTable().removeRow(row);
    }
}

// Stand-in for Realm Java's old internal UncheckedRow (see io/realm/Realm.java).
package io.realm.internal;

public class UncheckedRow extends Row {
    UncheckedRow(Table table) {
        super(table);
    }
}

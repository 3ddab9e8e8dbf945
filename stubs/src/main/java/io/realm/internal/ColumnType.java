// Stand-in for Realm Java's old internal ColumnType (see io/realm/Realm.java).
package io.realm.internal;

public enum ColumnType {
    BOOLEAN, INTEGER, FLOAT, DOUBLE, STRING, DATE
}

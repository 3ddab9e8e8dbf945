// Stand-in for Realm Java's old internal Table (see io/realm/Realm.java): typed columns and rows in memory.
package io.realm.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Table implements Serializable {
    public static final long NO_MATCH = -1;
    public static final long NO_PRIMARYKEY = -2;

    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();
    private final Set<Long> searchIndexes = new HashSet<>();
    private long primaryKey = NO_PRIMARYKEY;
    final List<UncheckedRow> rows = new ArrayList<>();

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        columnNames.add(name);
        columnTypes.add(type);
        for (UncheckedRow row : rows) row.values.add(defaultValue(type));
        return columnNames.size() - 1;
    }

    static Object defaultValue(ColumnType type) {
        switch (type) {
            case BOOLEAN: return false;
            case INTEGER: return 0L;
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            case DATE: return new Date(0);
            default: return "";
        }
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public long getColumnIndex(String name) {
        return columnNames.indexOf(name);
    }

    /**
     * Only records the column; lookups still scan every row, where Realm builds a native search
     * index for it.
     */
    public void addSearchIndex(long columnIndex) {
        searchIndexes.add(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    public void setPrimaryKey(String columnName) {
        long index = getColumnIndex(columnName);
        if (index < 0) throw new IllegalArgumentException("Field '" + columnName + "' does not exist.");
        primaryKey = index;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public long size() {
        return rows.size();
    }

    public long addEmptyRow() {
        UncheckedRow row = new UncheckedRow(this);
        for (ColumnType type : columnTypes) row.values.add(defaultValue(type));
        rows.add(row);
        return rows.size() - 1;
    }

    public UncheckedRow getUncheckedRow(long index) {
        return rows.get((int) index);
    }

    public void removeRow(Row row) {
        rows.remove(row);
        row.detach();
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstLong(long columnIndex, long value) {
        return findFirst(columnIndex, value);
    }

    public long findFirst(long columnIndex, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(rows.get(i).values.get((int) columnIndex), value)) return i;
        }
        return NO_MATCH;
    }
}

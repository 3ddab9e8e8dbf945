// Stand-in for Realm Java's old internal Row (see io/realm/Realm.java): one row's values, by column index.
package io.realm.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Row implements Serializable {
    final List<Object> values = new ArrayList<>();
    private Table table;

    Row(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return table == null ? -1 : table.rows.indexOf(this);
    }

    public boolean isAttached() {
        return table != null;
    }

    void detach() {
        table = null;
    }

    public Object get(long columnIndex) {
        checkAttached();
        return values.get((int) columnIndex);
    }

    public void set(long columnIndex, Object value) {
        checkAttached();
        values.set((int) columnIndex, value);
    }

    private void checkAttached() {
        if (table == null) throw new IllegalStateException("Row has been removed from its table.");
    }

    public String getString(long columnIndex) { return (String) get(columnIndex); }
    public void setString(long columnIndex, String value) { set(columnIndex, value); }
    public long getLong(long columnIndex) { return (Long) get(columnIndex); }
    public void setLong(long columnIndex, long value) { set(columnIndex, value); }
    public float getFloat(long columnIndex) { return (Float) get(columnIndex); }
    public void setFloat(long columnIndex, float value) { set(columnIndex, value); }
    public double getDouble(long columnIndex) { return (Double) get(columnIndex); }
    public void setDouble(long columnIndex, double value) { set(columnIndex, value); }
    public boolean getBoolean(long columnIndex) { return (Boolean) get(columnIndex); }
    public void setBoolean(long columnIndex, boolean value) { set(columnIndex, value); }
    public Date getDate(long columnIndex) { return (Date) get(columnIndex); }
    public void setDate(long columnIndex, Date value) { set(columnIndex, value); }
}

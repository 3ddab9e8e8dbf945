// Stand-in for Realm Java's old RealmQuery (see Realm.java): filters the rows of a table by field values.
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<long[]> columns = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return where(fieldName, value);
    }

    private RealmQuery<E> where(String fieldName, Object value) {
        columns.add(new long[] {column(fieldName)});
        values.add(value);
        return this;
    }

    /**
     * Only the name is checked here; Realm also checks the field's column type against the
     * condition's value and throws IllegalArgumentException on a mismatch.
     */
    private long column(String fieldName) {
        long index = table.getColumnIndex(fieldName);
        if (index < 0) throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        return index;
    }

    private List<UncheckedRow> matches() {
        realm.checkIfValid();
        List<UncheckedRow> out = new ArrayList<>();
        // Every query scans all rows in table order and joins its conditions with and; search
        // indexes are never used.
        for (long i = 0; i < table.size(); i++) {
            UncheckedRow row = table.getUncheckedRow(i);
            boolean ok = true;
            for (int c = 0; c < columns.size() && ok; c++) {
                Object have = row.get(columns.get(c)[0]);
                Object want = values.get(c);
                ok = have instanceof Number && want instanceof Number
                        ? ((Number) have).doubleValue() == ((Number) want).doubleValue() : Objects.equals(have, want);
            }
            if (ok) out.add(row);
        }
        return out;
    }

    public E findFirst() {
        List<UncheckedRow> rows = matches();
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    public RealmResults<E> findAll() {
        return results(matches());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, boolean sortAscending) {
        long c = column(fieldName);
        List<UncheckedRow> rows = matches();
        Comparator<UncheckedRow> order = Comparator.comparing(r -> (Comparable) r.get(c),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(sortAscending ? order : order.reversed());
        return results(rows);
    }

    private RealmResults<E> results(List<UncheckedRow> rows) {
        List<E> objects = new ArrayList<>();
        for (UncheckedRow row : rows) objects.add(realm.get(clazz, row));
        return new RealmResults<>(objects);
    }
}

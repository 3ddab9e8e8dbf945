/*
 * Backs the RealmLocality entity with a row of a Realm table. Every getter and setter calls
 * realm.checkIfValid() and then reads or writes one column of `row`, found through a static column
 * index. Those indices are filled only by validateTable, so it must run for the table before any
 * accessor is used. initTable creates the nine-column table, with "id" as an indexed string
 * primary key. Objects enter through a JSONObject, a JsonReader stream, or copyOrUpdate, which
 * either refreshes the row whose id matches or creates a new one. equals and hashCode identify an
 * object by Realm path, table name and row index, not by its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import it.mediaset.meteo.model.entity.RealmLocality;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmLocalityRealmProxy extends RealmLocality implements RealmObjectProxy {

    /**
     * Column positions in class_RealmLocality, shared by every instance. They stay at the Java
     * default of 0 until validateTable assigns them, so accessors used before then would all
     * address column 0.
     */
    private static long INDEX_ID;
    private static long INDEX_LASTUPDATE;
    private static long INDEX_TEMP;
    private static long INDEX_CODEFORECAST;
    private static long INDEX_ORDER;
    private static long INDEX_ISFOLLOW;
    private static long INDEX_TIMETODAYFOLLOW;
    private static long INDEX_TIMETOMORROWFOLLOW;
    private static long INDEX_DATEVARIATIONFOLLOW;
    /**
     * Field names in the same order as the columns that initTable adds. validateTable iterates
     * this list to confirm that each name exists in the table, and wrapping it as unmodifiable
     * stops callers of getFieldNames from changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        ArrayList<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("lastUpdate");
        fieldNames.add("temp");
        fieldNames.add("codeForecast");
        fieldNames.add("order");
        fieldNames.add("isFollow");
        fieldNames.add("timeTodayFollow");
        fieldNames.add("timeTomorrowFollow");
        fieldNames.add("dateVariationFollow");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getId() {
        realm.checkIfValid();
        // checkIfValid runs before the row is touched. That is the same pattern every accessor
        // below follows, so each read or write goes through that check first.
        return (java.lang.String) row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, (String) value);
    }


    @Override
    public long getLastUpdate() {
        realm.checkIfValid();
        return (long) row.getLong(INDEX_LASTUPDATE);
    }

    @Override
    public void setLastUpdate(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_LASTUPDATE, (long) value);
    }


    @Override
    public float getTemp() {
        realm.checkIfValid();
        // Stored in a FLOAT column, so the value round-trips as a float with no widening to
        // double.
        return (float) row.getFloat(INDEX_TEMP);
    }

    @Override
    public void setTemp(float value) {
        realm.checkIfValid();
        row.setFloat(INDEX_TEMP, (float) value);
    }


    @Override
    public int getCodeForecast() {
        realm.checkIfValid();
        // The column is INTEGER, which the row returns as long. The int cast keeps only the low 32
        // bits, so a stored 2147483648 would come back as -2147483648.
        return (int) row.getLong(INDEX_CODEFORECAST);
    }

    @Override
    public void setCodeForecast(int value) {
        realm.checkIfValid();
        // Widening the int to long is lossless, so any int written here reads back unchanged
        // through getCodeForecast.
        row.setLong(INDEX_CODEFORECAST, (long) value);
    }


    @Override
    public int getOrder() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ORDER);
    }

    @Override
    public void setOrder(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ORDER, (long) value);
    }


    @Override
    public boolean isFollow() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISFOLLOW);
    }

    @Override
    public void setIsFollow(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISFOLLOW, (boolean) value);
    }


    @Override
    public String getTimeTodayFollow() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TIMETODAYFOLLOW);
    }

    @Override
    public void setTimeTodayFollow(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMETODAYFOLLOW, (String) value);
    }


    @Override
    public String getTimeTomorrowFollow() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TIMETOMORROWFOLLOW);
    }

    @Override
    public void setTimeTomorrowFollow(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMETOMORROWFOLLOW, (String) value);
    }


    @Override
    public Date getDateVariationFollow() {
        realm.checkIfValid();
        return (java.util.Date) row.getDate(INDEX_DATEVARIATIONFOLLOW);
    }

    @Override
    public void setDateVariationFollow(Date value) {
        realm.checkIfValid();
        // Writes the Date to the DATE column as given; null handling is left to the row, and
        // copy/update substitute new Date(0L) before reaching here.
        row.setDate(INDEX_DATEVARIATIONFOLLOW, (java.util.Date) value);
    }


    /**
     * Creates the table and its columns only when it does not exist yet. An existing table is
     * returned as it is, without inspecting its columns; checking them is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmLocality")) {
            Table table = transaction.getTable("class_RealmLocality");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.INTEGER, "lastUpdate");
            table.addColumn(ColumnType.FLOAT, "temp");
            table.addColumn(ColumnType.INTEGER, "codeForecast");
            table.addColumn(ColumnType.INTEGER, "order");
            table.addColumn(ColumnType.BOOLEAN, "isFollow");
            table.addColumn(ColumnType.STRING, "timeTodayFollow");
            table.addColumn(ColumnType.STRING, "timeTomorrowFollow");
            table.addColumn(ColumnType.DATE, "dateVariationFollow");
            // The search index and the primary key on "id" are what allow findFirstString lookups
            // in copyOrUpdate and createOrUpdateUsingJsonObject. validateTable rejects a table
            // that lacks either one.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmLocality");
    }

    /**
     * Name-to-position map built by validateTable. It stays null until then, so getColumnIndices
     * returns null if called earlier.
     */
    private static Map<String, Long> columnIndices;
    public static void validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmLocality")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmLocality class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmLocality");
        // The count must be exactly 9. A table with an extra column fails here just as one with a
        // missing column does.
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Collects each column's type by name so the checks below can look up a field's type
        // directly, whatever position the column has.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name. Any field in FIELD_NAMES that is
            // absent from the table stops validation here, before columnIndices is complete.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmLocality");
            }
            columnIndices.put(fieldName, index);
        }

        // Because the loop above already threw for any missing name, none of these lookups can
        // yield -1 at this point.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_LASTUPDATE = table.getColumnIndex("lastUpdate");
        INDEX_TEMP = table.getColumnIndex("temp");
        INDEX_CODEFORECAST = table.getColumnIndex("codeForecast");
        INDEX_ORDER = table.getColumnIndex("order");
        INDEX_ISFOLLOW = table.getColumnIndex("isFollow");
        INDEX_TIMETODAYFOLLOW = table.getColumnIndex("timeTodayFollow");
        INDEX_TIMETOMORROWFOLLOW = table.getColumnIndex("timeTomorrowFollow");
        INDEX_DATEVARIATIONFOLLOW = table.getColumnIndex("dateVariationFollow");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }
        // Besides the type check, "id" must be the table's primary key column, since the lookups
        // by id depend on it.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("lastUpdate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastUpdate'");
        } else if (columnTypes.get("lastUpdate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'lastUpdate'");
        }
        if (!columnTypes.containsKey("temp")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temp'");
        } else if (columnTypes.get("temp") != ColumnType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'temp'");
        }
        if (!columnTypes.containsKey("codeForecast")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'codeForecast'");
        } else if (columnTypes.get("codeForecast") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'codeForecast'");
        }
        if (!columnTypes.containsKey("order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'order'");
        } else if (columnTypes.get("order") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'order'");
        }
        if (!columnTypes.containsKey("isFollow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isFollow'");
        } else if (columnTypes.get("isFollow") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isFollow'");
        }
        if (!columnTypes.containsKey("timeTodayFollow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeTodayFollow'");
        } else if (columnTypes.get("timeTodayFollow") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeTodayFollow'");
        }
        if (!columnTypes.containsKey("timeTomorrowFollow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeTomorrowFollow'");
        } else if (columnTypes.get("timeTomorrowFollow") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeTomorrowFollow'");
        }
        if (!columnTypes.containsKey("dateVariationFollow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dateVariationFollow'");
        } else if (columnTypes.get("dateVariationFollow") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'dateVariationFollow'");
        }
    }

    public static String getTableName() {
        return "class_RealmLocality";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    @SuppressWarnings("cast")
    public static RealmLocality createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmLocality obj = null;
        // With update set and a non-null "id", the existing row with that id is wrapped in a new
        // proxy. If no row matches, or update is false, execution falls through and a new object
        // is created.
        if (update) {
            Table table = realm.getTable(RealmLocality.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1) {
                    // The proxy is bound by hand to the Realm and the found row instead of going
                    // through createObject, so no new row is added.
                    obj = new RealmLocalityRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // A fresh row is created here. Its id is then set from the JSON below, if one is
            // present.
            obj = realm.createObject(RealmLocality.class);
        }
        // Missing or null values leave the field untouched
        if (!json.isNull("id")) {
            obj.setId((String) json.getString("id"));
        }
        if (!json.isNull("lastUpdate")) {
            obj.setLastUpdate((long) json.getLong("lastUpdate"));
        }
        if (!json.isNull("temp")) {
            // The JSON number is read as a double and narrowed to float, so 21.123456789 is stored
            // as about 21.123457.
            obj.setTemp((float) json.getDouble("temp"));
        }
        if (!json.isNull("codeForecast")) {
            obj.setCodeForecast((int) json.getInt("codeForecast"));
        }
        if (!json.isNull("order")) {
            obj.setOrder((int) json.getInt("order"));
        }
        if (!json.isNull("isFollow")) {
            obj.setIsFollow((boolean) json.getBoolean("isFollow"));
        }
        if (!json.isNull("timeTodayFollow")) {
            obj.setTimeTodayFollow((String) json.getString("timeTodayFollow"));
        }
        if (!json.isNull("timeTomorrowFollow")) {
            obj.setTimeTomorrowFollow((String) json.getString("timeTomorrowFollow"));
        }
        if (!json.isNull("dateVariationFollow")) {
            // A string value is parsed by JsonUtils.stringToDate. Any other value is read with
            // getLong as epoch milliseconds, which throws JSONException if it is not numeric, for
            // example a boolean.
            Object timestamp = json.get("dateVariationFollow");
            if (timestamp instanceof String) {
                obj.setDateVariationFollow(JsonUtils.stringToDate((String)timestamp));
            } else {
                obj.setDateVariationFollow(new Date(json.getLong("dateVariationFollow")));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object and never looks up an existing row by id. The reader must be
     * positioned at the start of a JSON object, and this method consumes that object through its
     * closing brace.
     */
    public static RealmLocality createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmLocality obj = realm.createObject(RealmLocality.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Each branch requires a non-null token. A known name whose value is null, or any
            // unknown name, falls to skipValue, which consumes the value and leaves the field at
            // its default.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId((String) reader.nextString());
            } else if (name.equals("lastUpdate") && reader.peek() != JsonToken.NULL) {
                obj.setLastUpdate((long) reader.nextLong());
            } else if (name.equals("temp") && reader.peek() != JsonToken.NULL) {
                obj.setTemp((float) reader.nextDouble());
            } else if (name.equals("codeForecast") && reader.peek() != JsonToken.NULL) {
                obj.setCodeForecast((int) reader.nextInt());
            } else if (name.equals("order") && reader.peek() != JsonToken.NULL) {
                obj.setOrder((int) reader.nextInt());
            } else if (name.equals("isFollow") && reader.peek() != JsonToken.NULL) {
                obj.setIsFollow((boolean) reader.nextBoolean());
            } else if (name.equals("timeTodayFollow") && reader.peek() != JsonToken.NULL) {
                obj.setTimeTodayFollow((String) reader.nextString());
            } else if (name.equals("timeTomorrowFollow") && reader.peek() != JsonToken.NULL) {
                obj.setTimeTomorrowFollow((String) reader.nextString());
            } else if (name.equals("dateVariationFollow") && reader.peek() != JsonToken.NULL) {
                // A numeric value is taken as epoch milliseconds. A negative number such as -1 is
                // consumed but not stored, so the field keeps its default.
                if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setDateVariationFollow(new Date(timestamp));
                    }
                } else {
                    obj.setDateVariationFollow(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                // Skipping the value keeps the reader aligned on the next name. Without it, the
                // following nextName call would land on a value token.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmLocality copyOrUpdate(Realm realm, RealmLocality object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already belonging to a Realm with the same path is returned unchanged. An
        // unmanaged object has a null realm and always goes on to be copied or merged.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmLocality realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmLocality.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null id is rejected only on the update path, where it is needed for the lookup.
            // With update false the object goes straight to copy.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmLocalityRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the incoming object to the managed proxy that now stands for it.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this id, so the object is inserted as new instead of merged.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static RealmLocality copy(Realm realm, RealmLocality newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the primary key value, and the cache entry is recorded before
        // any fields are copied. Null strings become "" and a null date becomes new Date(0L), the
        // epoch.
        RealmLocality realmObject = realm.createObject(RealmLocality.class, newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Sets id again on the new row, mapping a null id to "" as with the other strings.
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setLastUpdate(newObject.getLastUpdate());
        realmObject.setTemp(newObject.getTemp());
        realmObject.setCodeForecast(newObject.getCodeForecast());
        realmObject.setOrder(newObject.getOrder());
        realmObject.setIsFollow(newObject.isFollow());
        realmObject.setTimeTodayFollow(newObject.getTimeTodayFollow() != null ? newObject.getTimeTodayFollow() : "");
        realmObject.setTimeTomorrowFollow(newObject.getTimeTomorrowFollow() != null ? newObject.getTimeTomorrowFollow() : "");
        realmObject.setDateVariationFollow(newObject.getDateVariationFollow() != null ? newObject.getDateVariationFollow() : new Date(0L));
        return realmObject;
    }

    /**
     * The id is not written because the row was found by that same id. Every other field is
     * overwritten, with the same null substitutions as copy, so a null timeTodayFollow clears the
     * stored value to "".
     */
    static RealmLocality update(Realm realm, RealmLocality realmObject, RealmLocality newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setLastUpdate(newObject.getLastUpdate());
        realmObject.setTemp(newObject.getTemp());
        realmObject.setCodeForecast(newObject.getCodeForecast());
        realmObject.setOrder(newObject.getOrder());
        realmObject.setIsFollow(newObject.isFollow());
        realmObject.setTimeTodayFollow(newObject.getTimeTodayFollow() != null ? newObject.getTimeTodayFollow() : "");
        realmObject.setTimeTomorrowFollow(newObject.getTimeTomorrowFollow() != null ? newObject.getTimeTomorrowFollow() : "");
        realmObject.setDateVariationFollow(newObject.getDateVariationFollow() != null ? newObject.getDateVariationFollow() : new Date(0L));
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns fixed text before any getter runs. The getters would otherwise
        // hit checkIfValid.
        if (!isValid()) {
            return "Invalid object";
        }
        // Produces text such as RealmLocality = [{id:abc},{lastUpdate:0},...], with the fields in
        // column order and the Date shown through its toString.
        StringBuilder stringBuilder = new StringBuilder("RealmLocality = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdate:");
        stringBuilder.append(getLastUpdate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp:");
        stringBuilder.append(getTemp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{codeForecast:");
        stringBuilder.append(getCodeForecast());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFollow:");
        stringBuilder.append(isFollow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeTodayFollow:");
        stringBuilder.append(getTimeTodayFollow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeTomorrowFollow:");
        stringBuilder.append(getTimeTomorrowFollow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateVariationFollow:");
        stringBuilder.append(getDateVariationFollow());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines Realm path, table name and row index with the usual 17/31 scheme. The row index
        // is folded to 32 bits by XOR-ing its high half into its low half: index 5 adds 5, and
        // index 4294967296 (2^32) adds 1.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a proxy never equals a plain unmanaged
        // RealmLocality, even one holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmLocalityRealmProxy aRealmLocality = (RealmLocalityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmLocality.realm.getPath();
        // Compares the Realm paths in a null-safe way: two null paths count as equal, and one null
        // path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmLocality.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same Realm, table and row index mean the same stored object. Two proxies wrapping
        // one row are equal even though they are distinct instances.
        if (row.getIndex() != aRealmLocality.row.getIndex()) return false;

        return true;
    }

}

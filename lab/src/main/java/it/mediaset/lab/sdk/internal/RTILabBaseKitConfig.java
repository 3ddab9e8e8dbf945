/*
 * Validates a config object's own fields by reflection and reports which are missing. isValid()
 * and getMissingParamsText() both fill two cached fields through generateMissingParamsInfo, which
 * walks the fields of the runtime class and its superclasses and recurses into non-string values.
 * The cache is filled once, so whichever accessor runs first decides what both return afterwards.
 */
package it.mediaset.lab.sdk.internal;

import android.text.TextUtils;

import androidx.core.util.Pair;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RTILabBaseKitConfig {

    private List<String> missingRequiredParamsList;
    /**
     * Any check sets this, so after a first isValid() call it keeps the required-only text, since
     * the optional list stays empty in that mode.
     */
    private String missingParamsText;

    public boolean isValid() {
        if (missingRequiredParamsList == null) generateMissingParamsInfo(false);
        return missingRequiredParamsList.isEmpty();
    }

    public String getMissingParamsText() {
        if (missingParamsText == null) generateMissingParamsInfo(true);
        return missingParamsText;
    }

    /**
     * Resets both caches, then builds text such as Required params missing: {apiKey}   Optional
     * params missing: {region}, with three spaces after the required part. If reflection fails the
     * list stays empty and isValid() reports true.
     */
    private void generateMissingParamsInfo(boolean complete) {

        missingParamsText = "";
        missingRequiredParamsList = new ArrayList<>();

        Pair<List<String>, List<String>> missingParamsPair = getNullParams(complete);
        if (missingParamsPair != null) {
            if (missingParamsPair.first != null && missingParamsPair.first.size() > 0) {
                missingRequiredParamsList.addAll(missingParamsPair.first);
                missingParamsText += getMissingFieldsText("Required params missing: " ,
                        missingRequiredParamsList) + "   ";
            }

            if (missingParamsPair.second != null && missingParamsPair.second.size() > 0)
                missingParamsText += getMissingFieldsText("Optional params missing: ",
                        missingParamsPair.second);
        }

    }

    /**
     * Joins names with commas inside braces after the prefix, e.g. Player with [url, id] gives
     * Player{url, id}; an empty list gives Player{}.
     */
    private String getMissingFieldsText(String className, List<String> missingFields) {

        StringBuilder message = new StringBuilder();
        message.append(className).append("{");
        for (String missingField : missingFields) {
            message.append(missingField);
            if(missingFields.indexOf(missingField) < missingFields.size() -1)
                message.append(", ");
        }
        message.append("}");
        return  message.toString();
    }

    private Pair<List<String>, List<String>> getListNullParams(Object obj, Class<?> objClass, Set<Class<?>> nullParamsClasses, boolean complete) throws ReflectiveOperationException {

        Pair<List<String>, List<String>> pair = new Pair<>(new ArrayList<>(), new ArrayList<>());

        // Classes on the current nesting path are tracked to stop cycles. Sibling fields of the
        // same type are each checked.
        if (nullParamsClasses.contains(objClass)) return pair;
        nullParamsClasses.add(objClass);

        // get declared fields of the class and of its superclasses
        List<Field> fields = getFields(obj);

        for (Field field : fields.toArray(new Field[0])) {
            // With complete false, fields lacking Required are skipped at every depth, so no
            // optional names are collected.
            if (complete || field.isAnnotationPresent(Required.class)) {
                // only fields declared in a StrictClass are checked
                if (!field.getDeclaringClass().isAnnotationPresent(StrictClass.class))
                    continue;
                field.setAccessible(true);
                Object value = field.get(obj);
                field.setAccessible(false);

                // Null strings fail instanceof and reach the null branch below, so both null and
                // empty count as missing.
                if (value instanceof String) {
                    if (TextUtils.isEmpty((CharSequence) value))
                        addField(field, pair);
                } else {
                    if (value != null) {
                        // Non-null, non-string values, boxed primitives included, are scanned
                        // recursively; their missing names fold into one entry per list named
                        // after the declared field type, e.g. Player{url}.
                        Pair<List<String>, List<String>> nestedFieldsPair = getListNullParams(value, field.getType(), nullParamsClasses, complete);
                        addNestedFields(field, pair.first, nestedFieldsPair.first);
                        addNestedFields(field, pair.second, nestedFieldsPair.second);

                    } else {
                        addField(field, pair);
                    }
                }
            }
        }
        nullParamsClasses.remove(objClass);
        return pair;
    }

    /**
     * Routes by the field's own Required annotation, independent of the scan mode.
     */
    private void addField(Field field, Pair<List<String>, List<String>> pair) {
        if (field.isAnnotationPresent(Required.class)) {
            pair.first.add(field.getName());
        } else {
            pair.second.add(field.getName());
        }
    }

    private void addNestedFields(Field field, List<String> root, List<String> nestedFsList) {
        if (nestedFsList.size() > 0) {
            root.add(getMissingFieldsText(field.getType().getSimpleName(), nestedFsList));
        }
    }

    /**
     * Gathers declared fields up to but excluding Object; this base class's own fields are
     * included but later skipped, as it carries no StrictClass annotation.
     */
    private <T> List<Field> getFields(T obj) {
        Class<?> currentObjClass = obj.getClass();
        List<Field> fields = new ArrayList<>();

        while (currentObjClass != Object.class) {
            fields.addAll(Arrays.asList(currentObjClass.getDeclaredFields()));
            currentObjClass = currentObjClass.getSuperclass();
        }
        return fields;
    }

    /**
     * Returns the class fields containing null or empty values.
     *
     * @param complete <code>TRUE</code> if entire class must be analyzed. <code>FALSE</code> if only the
     *                 required fields must be analyzed.
     * @return a pair of lists with the missing required and optional params, or null if an error occurs.
     */
    private Pair<List<String>, List<String>> getNullParams(boolean complete) {

        try {
            return getListNullParams(this, this.getClass(), new HashSet<>(), complete);

        } catch (ReflectiveOperationException e) {
            // The error is only printed; the caller treats null as nothing missing.
            e.printStackTrace();
            return null;
        }
    }
}

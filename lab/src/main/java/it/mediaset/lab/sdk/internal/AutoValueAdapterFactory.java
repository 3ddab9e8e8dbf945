/*
 * Gson asks create() for an adapter for each type; a type without @AutoGson gets null, so Gson
 * tries its next factory, and an annotated type gets Gson's adapter for the generated class, which
 * is found by name.
 */
package it.mediaset.lab.sdk.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

/**
 * Lets Gson read and write the abstract value types marked with {@link AutoGson} through their
 * AutoValue_ class (AutoValue_Outer_Inner for a nested type).
 */
public class AutoValueAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isAnnotationPresent(AutoGson.class)) {
            return null;
        }
        String packageName = rawType.getPackage().getName();
        // For a.b.Outer$Inner the package is a.b and the class part is Outer$Inner, which becomes
        // Outer_Inner, giving a.b.AutoValue_Outer_Inner.
        String className = rawType.getName().substring(packageName.length() + 1).replace('$', '_');
        String autoValueName = packageName + ".AutoValue_" + className;
        try {
            return (TypeAdapter<T>) gson.getAdapter(Class.forName(autoValueName));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Could not load AutoValue type " + autoValueName, e);
        }
    }
}

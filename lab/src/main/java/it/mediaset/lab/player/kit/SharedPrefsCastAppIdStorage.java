/*
 * Opens the named preferences file once, in the constructor, and reads the stored id lazily: each
 * subscription to castApplicationId() reads the castApplicationId key again, so a later
 * subscription sees later writes to that file.
 */
package it.mediaset.lab.player.kit;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;

/**
 * Keeps the Cast receiver application id in the shared preferences of the given name.
 */
public class SharedPrefsCastAppIdStorage implements CastApplicationIdStorage {

    static final String CAST_APPLICATION_ID_KEY = "castApplicationId";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCastAppIdStorage(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Observable<String> castApplicationId() {
        return Observable.fromCallable(() -> sharedPreferences.getString(CAST_APPLICATION_ID_KEY, ""));
    }
}

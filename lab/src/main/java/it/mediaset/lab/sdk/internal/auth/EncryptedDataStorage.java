/*
 * Base for storages that keep one value of type T in encrypted SharedPreferences, with subclasses
 * deciding how that value is detected, read, written, validated and cleared. readItemFromPrefs
 * first checks plain SharedPreferences under the same name. If a value is there, it copies it into
 * the encrypted store and then clears the plain copy; otherwise it reads the encrypted store.
 * saveItem writes a valid value or clears the keys of an invalid one.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.sdk.internal.AutoValueAdapterFactory;
import it.mediaset.lab.sdk.internal.Functions;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class EncryptedDataStorage<T> {

    private static final String TAG = EncryptedDataStorage.class.getSimpleName();

    protected final Context context;

    protected final String name;

    protected final Gson gson;

    protected EncryptedDataStorage(Context context, String name) {
        this.context = context;
        this.name = name;
        this.gson = new GsonBuilder()
                .registerTypeAdapterFactory(new AutoValueAdapterFactory())
                .create();
    }

    @VisibleForTesting
    protected EncryptedDataStorage(Context context, String name, Gson gson) {
        this.context = context;
        this.name = name;
        this.gson = gson;
    }

    /**
     * Returns the provider's cached instance for name, which may be plain SharedPreferences when
     * the encrypted store could not be opened.
     */
    protected SharedPreferences getSharedPreferences() {
        return EncryptedSharedPrefsProvider.getInstance().getSharedPreferences(context, name);
    }

    protected Single<T> readItemFromPrefs() {
        //this flow checks if plain data is present, if it is, it will be moved into the encrypted Shared Preferences
        //if the plain data is empty, it means that they are already been migrated.
        return Single.defer(() -> {
            // Both lookups run at subscription, not when the Single is built.
            SharedPreferences plainSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences encryptedSharedPreferences = getSharedPreferences();
            if (isPlainStored(plainSharedPreferences)) {
                // The plain copy is cleared only after the encrypted write completes. The caller
                // gets the value only after that write completes.
                return readItem(plainSharedPreferences)
                        .flatMap(s -> putItem(encryptedSharedPreferences.edit(), s).andThen(Single.just(s)))
                        .doAfterSuccess(s -> clearItemFlow(plainSharedPreferences));
            } else {
                // No plain data, so the read goes through readEncryptedItem, where a decryption
                // failure can wipe the encrypted file.
                return readEncryptedItem(encryptedSharedPreferences);
            }
        });
    }

    /**
     * Runs the clear on the io scheduler without waiting for it; a failure is only logged, the
     * plain keys stay, and the next read migrates them again.
     */
    private void clearItemFlow(SharedPreferences plainSharedPreferences) {
        clearItem(plainSharedPreferences.edit()).subscribeOn(Schedulers.io()).subscribe(Functions.EMPTY_ACTION,
                throwable -> Log.e(TAG, "readItemFromPrefs: ", throwable));
    }

    /**
     * Whether the value is written or its keys are removed depends on the subclass's isValid; in
     * the token storage, for example, a null item clears the keys.
     */
    protected Completable saveItem(T item) {
        return Completable.defer(() -> {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            if (isValid(item))
                return putItem(editor, item);
            else
                return clearItem(editor);
        });
    }

    /**
     * On failure, hands the exception to the provider's inspect, which deletes the file and wraps
     * the error only for a failed value decryption; any other exception is rethrown unchanged.
     */
    private Single<T> readEncryptedItem(SharedPreferences sharedPreferences) throws Exception {
        try {
            return readItem(sharedPreferences);
        } catch (Exception e) {
            Log.e(TAG, "readEncryptedItem error: ", e);
            throw EncryptedSharedPrefsProvider.getInstance().inspect(e, context, name);
        }
    }

    protected abstract boolean isPlainStored(SharedPreferences sharedPreferences);

    protected abstract Single<T> readItem(SharedPreferences sharedPreferences);

    protected abstract Completable clearItem(SharedPreferences.Editor editor);

    protected abstract boolean isValid(T item);

    protected abstract Completable putItem(SharedPreferences.Editor editor, T item);
}

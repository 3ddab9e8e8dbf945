package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.Util;

/**
 * The Shared Preferences instance is now encrypted.
 * In order for the flow to be seamless, the plain-text SharedPreference must be persisted and removed from the device.
 * This condition can occur any time the method readValue is invoked,
 * the implementation must move data from the old preference to the new encrypted preference.
 */
public class SharedPrefsUserInfoStorage extends EncryptedDataStorage<Pair<SyntheticUserInfo, Long>> implements UserStateStorage<Pair<SyntheticUserInfo, Long>> {

    private static final String TAG = SharedPrefsUserInfoStorage.class.getSimpleName();

    /**
     * Older file name, read only when the main read fails.
     */
    private static final String LEGACY_FILE_NAME = "ovp-auth";

    private static final String SYNTHETIC_USER_INFO = "syntheticUserInfo";

    private static final String SYNTHETIC_USER_INFO_TIMESTAMP = "syntheticUserInfoTimestamp";


    public SharedPrefsUserInfoStorage(Context context, String name) {
        super(context, name);
    }

    @Override
    public Single<Optional<Pair<SyntheticUserInfo, Long>>> readValue() {
        return Single.defer(() -> {
            // we want to serialize readValue operation from different threads in order to avoid possible concurrency issues
            synchronized (SharedPrefsUserInfoStorage.this) {
                // Any error falls back to the legacy file, including the case where nothing is
                // stored. readItemLegacy() runs here at assembly, so the legacy encrypted file is
                // opened on every read, even when the main read succeeds.
                return readItemFromPrefs().map(Optional::ofNullable)
                        // in case of errors, fall back to the legacy preferences
                        .onErrorResumeNext(readItemLegacy().map(Optional::ofNullable));
            }
        });
    }

    @Override
    public Completable save(Pair<SyntheticUserInfo, Long> syntheticUserInfoLongPair) {
        return storeSyntheticUserInfo(syntheticUserInfoLongPair);
    }

    @Override
    protected boolean isValid(Pair<SyntheticUserInfo, Long> pair) {
        // Both parts must be non-null. Otherwise saving clears the stored value.
        return pair != null && pair.first != null && pair.second != null;
    }

    @Override
    protected boolean isPlainStored(SharedPreferences sharedPreferences) {
        // Only the info string marks plain data. A timestamp on its own is not migrated.
        return sharedPreferences.getString(SYNTHETIC_USER_INFO, null) != null;
    }

    @Override
    protected Single<Pair<SyntheticUserInfo, Long>> readItem(SharedPreferences sharedPreferences) {
        return Single.fromCallable(() -> {
            String item = sharedPreferences.getString(SYNTHETIC_USER_INFO, null);
            // A missing timestamp reads as 0.
            Long timestamp = sharedPreferences.getLong(SYNTHETIC_USER_INFO_TIMESTAMP, 0L);

            // A missing value is an error, not null, so readValue moves on to the legacy file.
            if (item == null) throw new Exception("Empty syntheticUserInfo");

            SyntheticUserInfo syntheticUserInfo = gson.fromJson(item, SyntheticUserInfo.class);
            return Pair.create(syntheticUserInfo, timestamp);
        });
    }

    private Single<Pair<SyntheticUserInfo, Long>> readItemLegacy() {
        // Reads the legacy name as encrypted preferences first, then as plain preferences if that
        // read fails.
        return readItemFromLegacyPrefs(EncryptedSharedPrefsProvider.getInstance().getSharedPreferences(context, LEGACY_FILE_NAME))
                .onErrorResumeNext(e -> readItemFromLegacyPrefs(context.getSharedPreferences(LEGACY_FILE_NAME, Context.MODE_PRIVATE)));
    }

    @Override
    protected Completable clearItem(SharedPreferences.Editor editor) {
        return Completable.fromCallable(() -> editor.remove(SYNTHETIC_USER_INFO)
                .remove(SYNTHETIC_USER_INFO_TIMESTAMP)
                .commit());
    }

    @Override
    protected Completable putItem(SharedPreferences.Editor editor, Pair<SyntheticUserInfo, Long> syntheticUserInfoLongPair) {
        return Completable.fromCallable(() -> editor.putString(SYNTHETIC_USER_INFO, gson.toJson(syntheticUserInfoLongPair.first))
                .putLong(SYNTHETIC_USER_INFO_TIMESTAMP, Util.getLong(syntheticUserInfoLongPair.second))
                .commit());
    }

    private Completable storeSyntheticUserInfo(Pair<SyntheticUserInfo, Long> syntheticUserInfoLongPair) {
        try {
            // we want to serialize save operation from different threads in order to avoid possible concurrency issues
            synchronized (SharedPrefsUserInfoStorage.this) {
                return saveItem(syntheticUserInfoLongPair);
            }
        } catch (Exception e) {
            Log.w(TAG, "storeSyntheticUserInfo error: ", e);
            return Completable.error(e);
        }
    }

    private Single<Pair<SyntheticUserInfo, Long>> readItemFromLegacyPrefs(SharedPreferences sharedPreferences) {
        // After a successful read, the legacy copy is cleared in the background and errors are
        // only logged. This method does not copy the value into the current store.
        return readItem(sharedPreferences).doOnSuccess(s ->
                clearItem(sharedPreferences.edit())
                        .subscribeOn(Schedulers.io()).subscribe(Functions.EMPTY_ACTION, throwable -> Log.e(TAG, "readItemFromLegacyPrefs: ", throwable)));
    }

}

/*
 * Process-wide singleton that opens encrypted SharedPreferences by name and caches each instance
 * for reuse. Opening is tried three times. If all three fail, the file and the master key are
 * deleted and one more attempt is made; if that also fails, plain SharedPreferences are returned.
 * inspect lets storages handle a decryption failure by deleting the file and dropping it from the
 * cache.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class EncryptedSharedPrefsProvider {

    private static final String TAG = EncryptedSharedPrefsProvider.class.getSimpleName();

    private final static String DECRYPT_VALUE_ERROR_MSG = "Could not decrypt value. decryption failed";

    private static final int OPEN_RETRY_COUNT = 3;

    private static EncryptedSharedPrefsProvider instance;

    /**
     * Cache keyed by prefs name; an entry is removed when its file is deleted, and all entries are
     * dropped when the master key is deleted, forcing a reopen.
     */
    private final Map<String, SharedPreferences> sharedPrefsMap = Collections.synchronizedMap(new HashMap<>());

    private EncryptedSharedPrefsProvider() {
    }

    static synchronized EncryptedSharedPrefsProvider getInstance() {
        if(instance == null){
            instance = new EncryptedSharedPrefsProvider();
        }
        return instance;
    }

    /**
     * Checks the cache, then checks again under the lock, so only one thread opens a given name.
     */
    SharedPreferences getSharedPreferences(Context context, String prefsName) {
        if (sharedPrefsMap.get(prefsName) == null) {
            synchronized (this) {
                if (sharedPrefsMap.get(prefsName) == null)
                    sharedPrefsMap.put(prefsName, getEncryptedSharedPrefs(context, prefsName));
            }
        }
        return sharedPrefsMap.get(prefsName);

    }

    private synchronized SharedPreferences getEncryptedSharedPrefs(Context context, String prefsName) {
        SharedPreferences sharedPreferences = null;
        // Stops at the first success; for example, a failure followed by a success makes the third
        // pass break.
        for (int i = 0; i < OPEN_RETRY_COUNT; i++) {
            if (sharedPreferences == null)
                sharedPreferences = openEncryptedSharedPrefs(context, prefsName);
            else break;
        }
        if (sharedPreferences == null) {
            recoveryEncryptedSharedPrefs(context, prefsName);
            sharedPreferences = openEncryptedSharedPrefs(context, prefsName);
        }
        // Last resort: the value is then stored unencrypted under the same name.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Each call builds the master key with AES256-GCM and opens the file with AES256-SIV for keys
     * and AES256-GCM for values; a security or IO failure returns null so the caller can retry.
     */
    private synchronized SharedPreferences openEncryptedSharedPrefs(Context context, String prefsName) {
        try {
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            return EncryptedSharedPreferences.create(
                    context,
                    prefsName,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "EncryptedSharedPrefs creation error: ", e);
            return null;
        }
    }

    private void recoveryEncryptedSharedPrefs(Context context, String prefsName) {
        deleteEncryptedSharedPrefs(context, prefsName);
        deleteMasterKey();
    }

    /**
     * Matches only a SecurityException with exactly the decryption-failure message. That case
     * deletes the named file and returns a wrapped EncryptedDataStorageException; any other
     * exception is returned unchanged.
     */
    Exception inspect(Exception e, Context context, String name) {
        if (e instanceof SecurityException && DECRYPT_VALUE_ERROR_MSG.equals(e.getMessage())) {
            deleteEncryptedSharedPrefs(context, name);
            return new EncryptedDataStorageException(e, EncryptedDataStorageException.Reason.DECRYPT_VALUE_ERROR);
        } else
            return e;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private void deleteEncryptedSharedPrefs(Context context, String name) {
        boolean success = context.deleteSharedPreferences(name);
        Log.v(TAG, "deleteEncryptedSharedPrefs result: " + success);
        sharedPrefsMap.remove(name);
    }

    /**
     * Clears the whole cache because every cached instance was opened with the deleted key; a
     * failure is logged and the cache is left as it is.
     */
    private void deleteMasterKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("_androidx_security_master_key_");
            sharedPrefsMap.clear();
        } catch (Exception ex) {
            Log.e(TAG, "Error occurred while trying to delete the master key: ", ex);
        }
    }


}

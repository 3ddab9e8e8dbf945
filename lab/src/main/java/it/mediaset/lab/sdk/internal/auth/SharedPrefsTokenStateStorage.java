/*
 * Stores a TokenState, meaning a client ID and a user UID plus optional token data, as separate
 * keys in encrypted SharedPreferences, and relies on EncryptedDataStorage for migration from plain
 * prefs. readValue and save wrap the base-class read and save. readItem rebuilds the state from
 * the keys, and putItem writes each field, with persona data stored as JSON. A failed read comes
 * back as an empty Optional instead of an error.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.Util;

import java.util.List;

public class SharedPrefsTokenStateStorage extends EncryptedDataStorage<TokenState> implements UserStateStorage<TokenState> {

    /**
     * The key names are the on-disk format; renaming one leaves data already stored under the old
     * name unread.
     */
    static final String CLIENT_ID_KEY = "clientId";

    static final String USER_UID_KEY = "userUID";

    static final String CA_TOKEN_KEY = "caToken";

    static final String BE_TOKEN_KEY = "beToken";

    static final String ADMIN_BE_TOKEN_KEY = "adminBeToken";

    static final String BE_TOKEN_DURATION_KEY = "beTokenDuration";

    static final String SID_KEY = "sid";

    static final String PERSONA_ID_KEY = "personaId";

    static final String PERSONA_KEY = "persona";

    static final String PERSONAS_KEY = "personas";


    /**
     * Allows to store TokenState info on disk using SharedPreferences
     */
    public SharedPrefsTokenStateStorage(Context context, String name) {
        super(context, name);
    }

    /**
     * Any read error, decryption failure included, becomes an empty Optional, so callers can't
     * tell an empty store from a failed read.
     */
    @Override
    public Single<Optional<TokenState>> readValue() {
        return Single.defer(() -> {
            // we want to serialize readValue operation from different threads in order to avoid possible concurrency issues
            synchronized (SharedPrefsTokenStateStorage.this) {
                return readItemFromPrefs()
                        .map(Optional::ofNullable)
                        .onErrorReturnItem(Optional.ofNullable(null));
            }
        });
    }

    /**
     * A null tokenState clears all stored keys, because isValid rejects only null.
     */
    @Override
    public Completable save(TokenState tokenState) {
        return Completable.defer(() -> {
            try {
                // we want to serialize save operation from different threads in order to avoid possible concurrency issues
                synchronized (SharedPrefsTokenStateStorage.this) {
                    return saveItem(tokenState);
                }
            } catch (Exception e) {
                return Completable.error(e);
            }

        });
    }

    /**
     * Plain data counts as present when either identity key exists, so a state with only a user
     * UID still migrates.
     */
    @Override
    protected boolean isPlainStored(SharedPreferences sharedPreferences) {
        String clientId = sharedPreferences.getString(CLIENT_ID_KEY, null);
        String userUID = sharedPreferences.getString(USER_UID_KEY, null);
        return clientId != null || userUID != null;
    }

    @Override
    protected Single<TokenState> readItem(SharedPreferences sharedPreferences) {

        return Single.fromCallable(() -> {
            TokenData tokenData;
            String clientId = sharedPreferences.getString(CLIENT_ID_KEY, null);
            String userUID = sharedPreferences.getString(USER_UID_KEY, null);
            if (clientId == null && userUID == null) return null;

            String sessionToken = sharedPreferences.getString(SID_KEY, null);
            String beToken = sharedPreferences.getString(BE_TOKEN_KEY, null);
            String personaId = sharedPreferences.getString(PERSONA_ID_KEY, null);
            String adminBeToken = sharedPreferences.getString(ADMIN_BE_TOKEN_KEY, null);
            String caToken = sharedPreferences.getString(CA_TOKEN_KEY, null);
            // A missing duration reads as 0, so the rebuilt TokenData holds 0L rather than null.
            long beTokenDuration = sharedPreferences.getLong(BE_TOKEN_DURATION_KEY, 0L);
            String personaJson = sharedPreferences.getString(PERSONA_KEY, null);
            String personasJson = sharedPreferences.getString(PERSONAS_KEY, null);
            // The JSON strings are turned back into objects with the same Gson that putItem uses;
            // the list needs a TypeToken so Gson knows its element type.
            Personas persona = SdkUtils.deserializeJsonString(gson, personaJson, Personas.class);
            List<Personas> personas = SdkUtils.deserializeJsonString(gson, personasJson, new TypeToken<List<Personas>>() {}.getType());

            if (sessionToken != null && beToken != null)
                //if one of this fields is null the persisted state is somehow not valid, so the value to save as
                //TokenData is null, to avoid the possible persistence of some missing data
                tokenData = TokenData.builder().
                        sid(sessionToken).
                        beToken(beToken).
                        adminBeToken(adminBeToken).
                        caToken(caToken).
                        beTokenDuration(beTokenDuration).
                        personaId(personaId).
                        persona(persona).
                        personas(personas).
                        build();
            else
                tokenData = null;

            // Example: a stored clientId and userUID with no beToken give a TokenState that has
            // both IDs and null tokenData.
            return TokenState.create(clientId,
                    userUID,
                    tokenData
            );
        });
    }

    /**
     * Removes every key this class defines in a single commit, including the token keys putItem
     * writes when token data is present.
     */
    @Override
    protected Completable clearItem(SharedPreferences.Editor editor) {
        return Completable.fromCallable(() -> editor.remove(CLIENT_ID_KEY)
                .remove(USER_UID_KEY)
                .remove(SID_KEY)
                .remove(BE_TOKEN_KEY)
                .remove(ADMIN_BE_TOKEN_KEY)
                .remove(BE_TOKEN_DURATION_KEY)
                .remove(PERSONA_ID_KEY)
                .remove(PERSONA_KEY)
                .remove(PERSONAS_KEY)
                .remove(CA_TOKEN_KEY)
                .commit());
    }

    /**
     * Only null is rejected, so a TokenState with null IDs is still written.
     */
    @Override
    protected boolean isValid(TokenState tokenState) {
        return tokenState != null;
    }

    @Override
    protected Completable putItem(SharedPreferences.Editor editor, TokenState tokenState) {
        // Writes synchronously with commit inside the Completable; putString with a null value
        // removes the key, so null fields leave no entry.
        return Completable.fromCallable(() -> {
            editor.putString(CLIENT_ID_KEY, tokenState.clientId())
                    .putString(USER_UID_KEY, tokenState.userUID());

            // Token keys are written only when token data is present.
            if (tokenState.tokenData() != null) {
                // Persona and personas are stored as JSON strings, or as null when absent; the
                // list uses the same TypeToken as readItem so writing and reading match.
                String personaJson = tokenState.tokenData().persona() != null ? gson.toJson(tokenState.tokenData().persona()) : null;
                String personasJson = tokenState.tokenData().personas() != null ? gson.toJson(tokenState.tokenData().personas(), new TypeToken<List<Personas>>() {}.getType()) : null;

                editor.putString(SID_KEY, tokenState.tokenData().sid())
                        .putString(BE_TOKEN_KEY, tokenState.tokenData().beToken())
                        .putString(ADMIN_BE_TOKEN_KEY, tokenState.tokenData().adminBeToken())
                        .putString(CA_TOKEN_KEY, tokenState.tokenData().caToken())
                        .putLong(BE_TOKEN_DURATION_KEY, Util.getLong(tokenState.tokenData().beTokenDuration()))
                        .putString(PERSONA_ID_KEY, tokenState.tokenData().personaId())
                        .putString(PERSONA_KEY, personaJson)
                        .putString(PERSONAS_KEY, personasJson);
            }

            return editor.commit();
        });

    }

    private Personas deserialize(String personaJson) {
        Personas persona = null;
        try {
            persona = gson.fromJson(personaJson, Personas.class);
        } catch (JsonSyntaxException ignore) {
        }
        return persona;
    }
}

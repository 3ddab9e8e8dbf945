/*
 * Builds a TokenState whose personas are parsed by Gson through AutoValueAdapterFactory, saves it
 * with SharedPrefsTokenStateStorage and reads it back. The test then checks that the value read
 * back is equal to the saved one and has the same hashCode. It also checks that changing only the
 * chosen persona makes the state unequal.
 */
package it.mediaset.lab.sdk.internal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.internal.AutoValueAdapterFactory;
import it.mediaset.lab.sdk.internal.Personas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TokenManager compares token states by value (a forced refresh of the current token,
 * distinctUntilChanged on the stored one): a state read back from storage equals the one saved.
 * There is no AndroidKeyStore here, so the storage takes its plain-preferences fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenStateStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedTokenStateReadsBackEqual() {
        // The adapter factory lets Gson create the abstract Personas type through its AutoValue_
        // class, from JSON of the same shape as the stored token's.
        List<Personas> personas = new GsonBuilder().registerTypeAdapterFactory(new AutoValueAdapterFactory()).create()
                .fromJson("[{\"id\":\"p1\",\"type\":\"Family\",\"shortId\":\"f\"},{\"id\":\"p2\",\"type\":\"Kids\",\"shortId\":\"k\"}]",
                        new TypeToken<List<Personas>>() {}.getType());
        // adminBeToken is left null, so the round trip must also keep a null field as null.
        TokenData tokenData = TokenData.builder().sid("sid").beToken("be").caToken("ca").adminBeToken(null)
                .beTokenDuration(4102444800000L).personas(personas).persona(personas.get(0)).personaId("p1").build();
        // clientId is null and userUID is set, the form of a logged-in user's token state.
        TokenState saved = TokenState.create(null, "user-1", tokenData);

        SharedPrefsTokenStateStorage storage = new SharedPrefsTokenStateStorage(context, "ovp-auth");
        storage.save(saved).blockingAwait();
        Optional<TokenState> read = storage.readValue().blockingGet();

        assertEquals(Optional.of(saved), read);
        // The hash must match as well as equals, because comparison by value in hashed collections
        // relies on both.
        assertEquals(saved.hashCode(), read.get().hashCode());
        TokenState otherPersona = TokenState.create(null, "user-1",
                tokenData.toBuilder().persona(personas.get(1)).personaId("p2").build());
        // This state differs only in persona and personaId, so equality has to reach into
        // TokenData and its Personas to tell the two apart.
        assertNotEquals(read.get(), otherPersona);
    }
}

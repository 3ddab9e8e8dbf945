package it.mediaset.meteo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import it.mediaset.archetype.SdkTestEnv;

import java.util.function.BooleanSupplier;

/** Runs the main looper (where Volley and Rx deliver) until the condition holds, for 10 s at most. */
public final class Idle {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        SdkTestEnv.await(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

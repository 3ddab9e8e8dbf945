/*
 * Checks that refresh keeps asking the server while answers cannot be used. An empty body, and a
 * location without regionName, each leave the next refresh free to call again. So three refreshes
 * make three calls, and the third, complete answer with region "Lazio" is the one kept.
 */
package it.mediaset.lab.sdk;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationProviderTest {

    /** An empty answer, or a place without its region, leaves the next refresh free to ask again. */
    @Test
    public void anAnswerItCannotReadLetsTheNextRefreshAskAgain() {
        String[] bodies = {"", "{\"location\":[{\"city\":\"Roma\",\"countryName\":\"Italia\"}]}",
                "{\"location\":[{\"city\":\"Roma\",\"countryName\":\"Italia\",\"regionName\":\"Lazio\"}]}"};
        // A one-element array so the interceptor lambda can bump the counter. The same value
        // indexes bodies, so a fourth call would throw ArrayIndexOutOfBoundsException.
        int[] calls = {0};
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), bodies[calls[0]++])).build()).build();
        GeoLocationProvider provider = new GeoLocationProvider(client, "http://geo.example/location");

        for (int i = 0; i < bodies.length; i++) provider.refresh().blockingAwait();

        assertEquals(3, calls[0]);
        assertEquals("Lazio", provider.geoLocation().blockingFirst().get().region());
    }
}

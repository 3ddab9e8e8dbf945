/*
 * Checks the JSON body getRequestData builds for sharing a forecast card, then sends that body
 * through ShareLinkJsonRequest to a StubServer. The mac is recomputed here from the key and the
 * values and compared with the one in the body. The body the server recorded must match the built
 * one, and the link is read from the response parsed by Gson into ShareLinkResponse.
 */
package it.mediaset.meteo.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.google.gson.Gson;

import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.model.entity.sharelink.ShareLinkResponse;
import it.mediaset.meteo.request.ShareLinkJsonRequest;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class ShareLinkUtilTest {

    /** The share request carries the card's values signed with their SHA-256 mac; the answer gives the link. */
    @Test
    public void shareLinkRequestIsSignedSentAndItsLinkRead() throws Exception {
        JSONObject body = ShareLinkUtil.getRequestData("http://bg.example/1.jpg", "Mario", "Sole pieno", "0015146", "Milano",
                "21", "12", "24", 7, "20261216");

        assertEquals("http://bg.example/1.jpg", body.getJSONObject("th").getString("bgFB"));
        assertEquals("Mario", body.getJSONObject("h1").getString("a"));
        assertEquals("Milano", body.getJSONObject("location").getString("name"));
        assertEquals(7, body.getJSONObject("meteo").getInt("I"));
        assertEquals("12", body.getJSONObject("meteo").getString("Tn"));
        // The hashed text puts the third argument before the second, unlike the argument order.
        // Moving any value would change the mac.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(("SECRET_KEY_PLACEHOLDER" + "http://bg.example/1.jpg"
                + "Sole pieno" + "Mario" + "0015146" + "Milano" + "21" + "12" + "24" + 7 + "20261216").getBytes("UTF-8"));
        // %064x writes the digest as 64 lowercase hex digits, keeping the leading zeros that
        // BigInteger.toString(16) would drop.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), body.getString("mac"));

        try (StubServer server = new StubServer(new File("src/test/data"))) {
            // The error callback writes "error " plus the error, so the wait still ends and the
            // failing assertion shows what went wrong.
            String[] link = {null};
            ShareLinkJsonRequest request = new ShareLinkJsonRequest(Request.Method.POST, server.url() + "sharelink/create", body,
                    response -> link[0] = new Gson().fromJson(response.toString(), ShareLinkResponse.class).getData().getUrl(),
                    error -> link[0] = "error " + error);
            MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(request);
            Idle.until(() -> link[0] != null);

            assertEquals("http://share.example/s/abc123", link[0]);
            // Each recorded request is its request line, a newline, then the body. Splitting at
            // the first newline and reparsing compares the JSON content rather than the raw text.
            assertEquals(body.toString(), new JSONObject(server.requests.get(0).split("\n", 2)[1]).toString());
        }
    }
}

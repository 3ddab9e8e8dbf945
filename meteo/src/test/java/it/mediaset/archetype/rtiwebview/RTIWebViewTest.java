/*
 * Exercises RTIWebView inside a started activity. The URL set on the view loads into its inner
 * WebView, and the default title fills the toolbar. The footer's share button opens a dialog.
 * Errors reported through the WebView's own client switch the view between the page and the retry
 * panel, and both the retry button and the footer's refresh switch it back. Errors are raised by
 * calling the client that the shadow captured, so no network access takes place.
 */
package it.mediaset.archetype.rtiwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RTIWebViewTest {

    @Test
    public void loadsAPageWithItsShareAndRetryControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RTIWebView view = new RTIWebView(activity);
        activity.setContentView(view);
        view.setTheme(RTIWebView.THEME_CUSTOM);
        view.setDefaultTitle("Meteo");
        String url = "http://127.0.0.1/page.html";
        view.setUrl(url);

        WebView web = view.findViewById(R.id.webView);
        // getLastLoadedUrl comes from the shadow and records the URL passed to the WebView; no
        // page is fetched.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Meteo", ((android.widget.TextView) view.findViewById(R.id.toolbar_title)).getText().toString());

        // share opens the list of the apps that share text
        view.findViewById(R.id.footer_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.cancel();

        // a failed page shows the retry panel; retry loads the page again and hides it
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling onReceivedError directly on the installed client simulates a failed host lookup
        // for the page URL.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url);
        View retry = view.findViewById(R.id.loading_error);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Loading about:blank first means the next check proves that retry reloads the original
        // URL, rather than finding the same URL still recorded as the last one loaded.
        web.loadUrl("about:blank");
        view.findViewById(R.id.reload).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // the footer's refresh after a failed page shows the page and its title again
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url);
        view.findViewById(R.id.footer_refresh).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar_title).getVisibility());
    }
}

package it.mediaset.meteo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * Shows the page of one info item of the settings, whose address arrives in the "url" extra.
 */
public class SettingDescriptionActivity extends FragmentActivity {

    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_description);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting_description);
        ImageButton buttonClose = (ImageButton) toolbar.findViewById(R.id.toolbar_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        mWebView = (WebView) findViewById(R.id.webViewSettingDescription);
        // Links of the page open here too.
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        } else {
            closeDialog();
        }
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    public void closeDialog() {
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
    }
}

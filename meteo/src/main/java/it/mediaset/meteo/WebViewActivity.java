package it.mediaset.meteo;

import android.os.Bundle;

import it.mediaset.archetype.rtiwebview.RTIWebView;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    private RTIWebView mView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtiwebview);

        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            closeDialog();
            return;
        }
        mView = (RTIWebView) findViewById(R.id.myweb);
        mView.setTheme(RTIWebView.THEME_CUSTOM);
        mView.setDefaultTitle(getIntent().getStringExtra("title"));
        mView.setUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mView != null)
            mView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null)
            mView.onResume();
    }
}

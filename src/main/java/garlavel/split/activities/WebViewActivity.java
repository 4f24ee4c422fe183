package garlavel.split.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser started by the action garlavel.split.activities.WEB_VIEW_ACTIVITY: shows the
 * page of the URL extra. The WebView is the whole content, so no layout is needed.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WebView webView = new WebView(this);
		// Links open inside this view rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

}

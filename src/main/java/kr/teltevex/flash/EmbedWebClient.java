package kr.teltevex.flash;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returning false keeps every link loading inside the WebView instead of handing it to another
 * app.
 */
final class EmbedWebClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return false;
    }
}

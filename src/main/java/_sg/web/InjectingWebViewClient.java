package _sg.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import _sg.lifecycle.AppLifecycleMonitor;

/**
 * Wraps the game's own WebViewClient: every callback still reaches it, and the game's page
 * documents are fetched here with the speed script put in, and get the current speed when loaded.
 */
public final class InjectingWebViewClient extends WebViewClient {
    private final WebViewClient delegate;

    public InjectingWebViewClient(WebViewClient delegate) {
        // A null game client is replaced by a default one, so every callback can delegate without
        // a check.
        this.delegate = delegate != null ? delegate : new WebViewClient();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Navigated URLs are recorded, so PageUrlFilter treats them as pages.
        PageUrlFilter.Holder.instance.recordUrl(request.getUrl().toString());
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The older String form is recorded the same way.
        PageUrlFilter.Holder.instance.recordUrl(url);
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse own = delegate.shouldInterceptRequest(view, request);
        // The game's own response wins; only main-frame GETs are fetched here, while subresources
        // and other methods load as usual.
        if (own != null || !request.isForMainFrame() || !"GET".equalsIgnoreCase(request.getMethod())) {
            return own;
        }
        String url = request.getUrl().toString();
        String scheme = request.getUrl().getScheme();
        // Other schemes such as file or data load untouched.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return null;
        // Sends the WebView's cookies and request headers, so the server sees the request the
        // WebView would have made.
        PageFetcher.Result result = PageFetcher.resolve(AppLifecycleMonitor.application,
                CookieManager.getInstance().getCookie(url), url, request.getRequestHeaders());
        // Null means not HTML or a failed fetch; the WebView then loads the page itself.
        if (result == null) return null;
        try {
            // Encoded in the page's own charset, so the bytes match the declared encoding.
            return new WebResourceResponse(result.mimeType, result.encoding,
                    new ByteArrayInputStream(result.content.getBytes(result.encoding)));
        } catch (Exception e) {
            // An unsupported charset name also falls back to a normal load.
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The game's handler runs first; then the finished page is sent the last speed and enable
        // values, which a new document lacks.
        delegate.onPageFinished(view, url);
        TimeSyncManager.getInstance().notifyPageFinished(view.hashCode());
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        delegate.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }
}

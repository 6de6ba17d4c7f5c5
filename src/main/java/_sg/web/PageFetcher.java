package _sg.web;

import android.app.Application;

import com.cydator.sdk.webView.x5.InjectWebViewByHook;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches a game page itself (with the WebView's headers and cookies) so the speed script can be
 * put into it before the WebView sees it. Only HTML pages are returned; anything else is null.
 */
public final class PageFetcher {
    private PageFetcher() {
    }

    public static final class Result {
        public String content;
        public String encoding;
        public String mimeType;
    }

    public static Result resolve(Application application, String cookies, String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 6 s to connect, 10 s per read; a timeout returns null and the WebView loads the page
            // itself.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (cookies != null && !cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            // Any status other than 200 returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            String contentType = connection.getContentType();
            // Case-insensitive prefix check, so "text/html; charset=GBK" passes.
            if (contentType == null || !contentType.toLowerCase().startsWith("text/html")) return null;
            String encoding = "utf-8";
            int charset = contentType.toLowerCase().indexOf("charset=");
            if (charset != -1) {
                // 8 is the length of "charset=": "text/html; charset=GBK" gives "GBK"; with no
                // charset, utf-8 is used.
                encoding = contentType.substring(charset + 8).trim();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            Result result = new Result();
            result.mimeType = "text/html";
            result.encoding = encoding;
            // Decoded with that charset before injection; an unsupported name throws, which
            // returns null.
            result.content = InjectWebViewByHook.injectToContent(out.toString(encoding));
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnects on every path, early returns included.
            if (connection != null) connection.disconnect();
        }
    }
}

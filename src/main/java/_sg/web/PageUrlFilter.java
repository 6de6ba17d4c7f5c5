package _sg.web;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the pages the game navigated to and tells whether a URL is a page document, the only
 * kind of response the speed script goes into.
 */
public final class PageUrlFilter {
    private final Set<String> visited = new HashSet<>();

    public static final class Holder {
        public static final PageUrlFilter instance = new PageUrlFilter();
    }

    public synchronized void recordUrl(String url) {
        // Null is ignored.
        if (url != null) visited.add(url);
    }

    public synchronized boolean matchesUrl(String url) {
        if (url == null) return false;
        // Any URL navigated to counts as a page, whatever its extension.
        if (visited.contains(url)) return true;
        String path = Uri.parse(url).getPath();
        // An empty path or a trailing slash is a directory index, so it counts as a page.
        if (path == null || path.isEmpty() || path.endsWith("/")) return true;
        String last = path.substring(path.lastIndexOf('/') + 1);
        // Uses only the last path segment, so the query is ignored: "game" and "index.html" match,
        // "main.js" does not.
        return !last.contains(".") || last.endsWith(".html") || last.endsWith(".htm");
    }
}

/*
 * Sends a request body by HTTP POST and returns the whole response text, or throws. postObject
 * turns an object into JSON, passes it through StringCipher.encrypt and sends it as plain text.
 * postBody does the transfer itself and wraps every failure in a plain Exception.
 */
package app.task;

import _sg.logging.Logger;
import app.bridge.Hosts;
import app.bridge.StringCipher;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpUtil {
    public static String postBody(String url, String payload, String contentType) throws Exception {
        String result = null;
        HttpURLConnection con = null;
        InputStream in = null;
        OutputStream out = null;
        BufferedReader reader = null;
        try {
            // The url is passed through Hosts.resolve before connecting, while the log lines show
            // the url as given.
            URL postUrl = new URL(Hosts.resolve(url));

            con = (HttpURLConnection) postUrl.openConnection();
            con.setRequestMethod("POST");
            // Six seconds to connect and ten to read; a timeout surfaces as an IOException and is
            // rethrown wrapped.
            con.setConnectTimeout(6000);
            con.setReadTimeout(10000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestProperty("Content-Type", contentType);

            out = con.getOutputStream();
            Logger.log("--> " + payload + ", url: " + url);
            out.write(payload.getBytes(StandardCharsets.UTF_8));

            int code = con.getResponseCode();

            // Any status other than 200 disconnects and throws without reading the body.
            if (code != HttpURLConnection.HTTP_OK) {
                con.disconnect();
                throw new Exception(new Exception("response code is not 200"));
            }

            in = con.getInputStream();
            reader = new BufferedReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8));

            String str;
            StringBuilder builder = new StringBuilder();
            while((str = reader.readLine()) != null) {
                // Lines are rejoined with CRLF, so even a one-line body such as {"ok":1} comes
                // back with a trailing CRLF; an empty body gives an empty string.
                builder.append(str).append("\r\n");
            }
            result = builder.toString();
        } catch (IOException e) {
            if (con != null) con.disconnect();
            throw new Exception(e);
        }
        // Streams are closed after a successful read; a failure above only disconnects.
        try {
            // Closing the reader also closes the wrapped input stream.
            reader.close();
        } catch (IOException e) {
            throw new Exception(e);
        }
        try {
            out.close();
        } catch (IOException e) {
            throw new Exception(e);
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                throw new Exception(e);
            }
        }
        con.disconnect();
        Logger.log("<--- " + result + ", url: " + url);
        return result;
    }

    public static String postObject(String url, Object to) throws Exception {
        String request;
        // A String is sent as is, without JSON encoding, so it is not quoted a second time.
        if(to instanceof String) {
            request = (String) to;
        } else {
            request = new Gson().toJson(to);
        }
        String payload = StringCipher.encrypt(request);
        // A null from the cipher is reported as an exception before any connection opens.
        if(payload == null) {
            throw new Exception(new Throwable("to post is null"));
        }
        return postBody(url, payload, "text/plain");
    }
}

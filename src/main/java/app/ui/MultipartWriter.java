package app.ui;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes multipart/form-data parts with the fixed boundary "*****".
 */
public final class MultipartWriter {
    public static final MultipartWriter INSTANCE = new MultipartWriter();

    private MultipartWriter() {
    }

    /**
     * The field name is always "file". The stream is read to its end and not closed.
     */
    public static final void writeFilePart(DataOutputStream outputStream, String fileName, InputStream imageStream) throws IOException {
        outputStream.writeBytes("--*****\r\n");
        outputStream.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
        outputStream.writeBytes("\r\n");
        // Copies in 4096-byte chunks, so any size streams without loading it all.
        byte[] buffer = new byte[4096];
        while (true) {
            int bytesRead = imageStream.read(buffer);
            if (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead);
            } else {
                // CRLF after the data ends the part; the closing boundary is left to the caller.
                outputStream.writeBytes("\r\n");
                return;
            }
        }
    }

    public static final void writeFormField(DataOutputStream outputStream, String paramName, String paramValue) throws IOException {
        outputStream.writeBytes("--*****\r\n");
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n");
        outputStream.writeBytes("\r\n");
        // UTF-8, as writeBytes would keep only the low byte of each char.
        outputStream.write((paramValue + "\r\n").getBytes(StandardCharsets.UTF_8));
    }
}

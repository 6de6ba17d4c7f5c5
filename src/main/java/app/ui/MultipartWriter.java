package app.ui;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes multipart/form-data parts with the fixed boundary "*****".
 */
public final class MultipartWriter {
    public static final MultipartWriter INSTANCE = new MultipartWriter();

    private MultipartWriter() {
    }

    /**
     * paramName becomes the filename; the field name is always "file". The stream is read to its
     * end and not closed.
     */
    public static final void writeFilePart(DataOutputStream outputStream, String paramName, InputStream imageStream) throws IOException {
        outputStream.writeBytes("--*****\r\n");
        outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + paramName + "\"\r\n");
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
        // writeBytes keeps only the low byte of each char, so non-Latin-1 text is altered.
        outputStream.writeBytes(paramValue + "\r\n");
    }
}

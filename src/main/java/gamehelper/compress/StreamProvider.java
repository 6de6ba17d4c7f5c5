package gamehelper.compress;

import java.io.IOException;
import java.io.InputStream;

/** Where an image to compress is read from. */
public interface StreamProvider {
    /**
     * May return null; CompressTask treats that as a read error.
     */
    InputStream open() throws IOException;

    String getPath();
}

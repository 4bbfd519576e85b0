package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class IoUtils {
    // Reads to the end; the caller closes the reader.
    public static String readText(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}

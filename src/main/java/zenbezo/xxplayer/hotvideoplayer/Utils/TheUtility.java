package zenbezo.xxplayer.hotvideoplayer.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * si true gives decimal units (1000 B = 1.0 kB), false binary ones (1536 B = 1.5 KiB).
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // For 1536 bytes in binary units, log(1536)/log(1024) is about 1.06, so exp is 1 and
        // 1536/1024 gives "1.5 KiB". A long never passes exp 6, the E, so charAt stays in range.
        // Negative counts always take the plain-bytes branch.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}

/*
 * Scales dp by display density: 8 dp at density 2.0 gives 16 px.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.Context;

public class UnitConversionUtil {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

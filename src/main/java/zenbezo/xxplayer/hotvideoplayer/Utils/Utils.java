/*
 * Holds one static flag, islist, shared process-wide and false until set.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

public class Utils {

    public static boolean islist;

}

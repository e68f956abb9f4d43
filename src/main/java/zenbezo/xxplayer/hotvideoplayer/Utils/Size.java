/*
 * Mutable pair of integer dimensions, both zero until assigned.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

public class Size {

    public int width;

    public int height;

}

package zenbezo.xxplayer.hotvideoplayer.Extra;

/**
 * It holds no instances; the flag is read and changed through the class itself, and it starts
 * true.
 */
public class Const {

    /**
     * Ads are requested and shown only while this is true.
     */
    public static boolean isShow = true;

}

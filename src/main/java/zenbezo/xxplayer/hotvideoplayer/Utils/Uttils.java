package zenbezo.xxplayer.hotvideoplayer.Utils;

public class Uttils {

    /**
     * Shared static flag across the app; it is false until something sets it.
     */
    public static boolean islist;

}

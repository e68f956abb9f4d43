/*
 * Reads the default display's metrics fresh on each call and returns one value for the chosen
 * axis. The PIXEL key gives the size in pixels, DPI gives the physical dots per inch, and any
 * other key gives -1.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * The switches compare by string content, so an equal literal works as well as these
     * constants.
     */
    public static final String PIXEL="pixel";
    public static final String DPI="dpi";

    public static float getDeviceWidth(Context context,String data){

        WindowManager wm = (WindowManager) context.getSystemService(Context
            .WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // A switch on a null String throws NullPointerException.
        switch (data){
            case PIXEL :
                return metrics.widthPixels;
            case DPI:
                 return metrics.xdpi;
            default:
                // Pixel and dpi values here are not negative, so -1 marks an unrecognised key.
                return -1;
        }
    }
    public static float getDeviceHeight(Context context,String data){

        WindowManager wm = (WindowManager) context.getSystemService(Context
            .WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        switch (data){
            case PIXEL :
                return metrics.heightPixels;
            case DPI:
                return metrics.ydpi;
            default:
                return -1;
        }
    }
}

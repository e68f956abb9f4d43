/*
 * Keeps the Activity given at construction for use by its interstitial-ad method.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.app.Activity;

public class AdsUtil {

    private Activity context;


    public AdsUtil(Activity context) {
        this.context = context;

    }

    public void showInterstitialAd() {

    }

}

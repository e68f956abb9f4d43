// Stand-in for Google's ad SDK, which is not served here: no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}

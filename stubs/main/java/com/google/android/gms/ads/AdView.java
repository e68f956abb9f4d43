// Stand-in for Google's ad SDK, which is not served here: a banner that never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start, while the real banner stays visible.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}

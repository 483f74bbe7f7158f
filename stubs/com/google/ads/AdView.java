// Stand-in for the ad library's banner view: ads are an outside service and are not rebuilt here.
// It inflates as a plain View, and loadAd fetches and shows nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}

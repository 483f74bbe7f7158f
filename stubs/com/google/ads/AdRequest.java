// Stand-in for the ad library's ad request: ads are an outside service and are not rebuilt here.
package com.google.ads;

public class AdRequest {
}

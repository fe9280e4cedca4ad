// Stand-in for the AdColony SDK's banner size (an ad service not served here): width and height
// in pixels.
package com.adcolony.sdk;

public class AdColonyAdSize {
    final int width;
    final int height;

    public AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

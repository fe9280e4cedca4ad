// Stand-in for the Vungle SDK's ad configuration (an ad service not served here): only the ad
// sizes; plays and loads do not read a plain config.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        VUNGLE_MREC(300, 250),
        BANNER(320, 50),
        BANNER_SHORT(300, 50),
        BANNER_LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Every size here is shown in a banner view, the MREC included. */
        public static boolean isBannerAdSize(AdSize size) {
            return size != null;
        }
    }
}

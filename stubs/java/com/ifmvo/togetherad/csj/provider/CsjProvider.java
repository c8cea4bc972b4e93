// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.csj.provider;

public class CsjProvider {
    public static final class Banner {
        public static final Banner INSTANCE = new Banner();

        private Banner() {
        }

        public void setSlideIntervalTime(int time) {
        }

        public void setExpressViewAcceptedSize(float width, float height) {
        }
    }
}

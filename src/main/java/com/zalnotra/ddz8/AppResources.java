package com.zalnotra.ddz8;

/**
 * The app's styleables, read by index: both names hand on R.styleable's arrays (res/values/attrs.xml
 * orders each array's attributes as the readers' indexes expect).
 */
public final class AppResources {

    private AppResources() {
    }

    public static class styleable {
        public static final int[] CouponView = R.styleable.CouponView;
        public static final int[] CouponView2 = R.styleable.CouponView2;
        public static final int[] FilterView = R.styleable.FilterView;
        public static final int[] TitleTabView = R.styleable.TitleTabView;
    }

    public static final class Styleable extends styleable {
    }
}

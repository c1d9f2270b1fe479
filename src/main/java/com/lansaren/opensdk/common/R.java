package com.lansaren.opensdk.common;

/**
 * 获取资源
 */
public final class R {

    private R() {}

    /**
     * 文字
     */
    public static final class string {
        private string() {}

        /**
         * 广告加载失败
         */
        public static final int ad_failed_to_load = 0x7f0d001c;

        public static final int app_name = 0x7f0d001d;
    }

    /**
     * 风格
     */
    public static final class style {
        private style() {}

        public static final int loadDialog = 0x7f0e0188;
    }

    /**
     * UI元素
     */
    public static final class id {

        private id() {}

        public static final int native_ad_bg_layout = 0x7f0700a9;

        public static final int native_ad_call_btn = 0x7f0700aa;

        public static final int native_ad_choices_framelayout = 0x7f0700ab;

        public static final int native_ad_close_btn = 0x7f0700ac;

        public static final int native_ad_desc = 0x7f0700ae;

        public static final int native_ad_icon = 0x7f0700af;

        public static final int native_ad_media_layout = 0x7f0700b0;

        public static final int native_ad_title = 0x7f0700b1;
    }
}

/*
 * Holds the default ThinkingData server address, used when ThinkDataInitializer is given no server
 * URL.
 */
package com.lansaren.opensdk.core.base;

public class Constant {
    /**
     * ThinkData 分析平台服务地址
     */
    public static final String TA_SERVER_URL = "https://receiver.ta.thinkingdata.cn";
}

/*
 * Ordered list of Initializer objects that SdkCompatBase copies and runs in sequence. ThinkingData
 * initializers go to the front, so analytics is set up before any appended initializer runs.
 */
package com.lansaren.opensdk.core.base;

import java.util.ArrayList;
import java.util.List;

public class InitializerBuilder {
    /**
     * List order is execution order.
     */
    private final List<Initializer> mInitializerList = new ArrayList();

    /**
     * 添加初始化器
     *
     * @param initializer
     * @return
     */
    protected InitializerBuilder addInitializer(final Initializer initializer) {
        mInitializerList.add(initializer);
        return this;
    }

    /**
     * 添加初始化器到首位
     *
     * @param initializer
     * @return
     */
    protected InitializerBuilder addInitializerFirst(final Initializer initializer) {
        // Example: with [A, B], adding T gives [T, A, B]; calling initThinkData twice puts the
        // later tracker first.
        mInitializerList.add(0, initializer);
        return this;
    }

    /**
     * Returns the live list, not a copy, so later additions show up in it.
     */
    public List<Initializer> getInitializerList() {
        return mInitializerList;
    }

    /**
     * 初始化 ThinkData
     *
     * @param appId
     * @param logEnable
     */
    public void initThinkData(String appId, String serverUrl, boolean logEnable) {
        ThinkDataInitializer tdInit = new ThinkDataInitializer(appId, serverUrl);
        // The flag is set before the initializer is queued; ThinkDataInitializer reads it only
        // when init runs.
        tdInit.setLogEnable(logEnable);
        addInitializerFirst(tdInit);
    }

    public void initThinkData(String appId, boolean logEnable) {
        ThinkDataInitializer tdInit = new ThinkDataInitializer(appId);
        tdInit.setLogEnable(logEnable);
        addInitializerFirst(tdInit);
    }
}

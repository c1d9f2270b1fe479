/*
 * Builder preset with the default and Facebook deferred-link initializers. Its opt-in methods
 * append AppsFlyer and remote-config initializers after them, and SdkCompatBase runs them all in
 * list order.
 */
package com.lansaren.opensdk.core;

import com.appsflyer.AppsFlyerConversionListener;
import com.lansaren.opensdk.core.base.InitializerBuilder;

import java.util.Map;

public class InitializerBuilderImpl extends InitializerBuilder {
    public InitializerBuilderImpl() {
        addInitializer(new DefaultInitializer());
        addInitializer(new FacebookLinksInitializer());
    }

    /**
     * Appends, so AppsFlyer always runs after the two preset initializers; the second constructor
     * argument is always passed as null here.
     */
    public void initAppsFlyer(String afKey,
                              AppsFlyerConversionListener conversionDataListener) {
        addInitializer(new AppsFlyerInitializer(afKey, null, conversionDataListener));
    }

    public void initAppsFlyer(String afKey) {
        addInitializer(new AppsFlyerInitializer(afKey, null, null));
    }

    /**
     * The map is handed to the initializer as is and used only when init runs.
     */
    public void initRemoteConfig(Map<String, Object> defaultConfig) {
        addInitializer(new RemoteConfigInitializer(defaultConfig));
    }
}

/*
 * Gathers the game's ad setup: three raw JSON strings that are stored exactly as given, and a map
 * from each AdPlatform to the PlatformParameters built from its Bundle. Parameters are built at
 * the moment a platform is added, from the Bundle and from the debugMode value at that time.
 * getPlatformConfig fills in a platform that has no entry yet, so every lookup yields parameters.
 */
package com.lansaren.opensdk.ad;

import android.os.Bundle;

import com.lansaren.opensdk.ad.base.model.PlatformParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game hands to EyuAdManager.config: the three ad config JSON strings and the settings
 * of each ad network.
 */
public class AdConfig {
    private String adPlaceConfigStr;
    private String adKeyConfigStr;
    private String adGroupConfigStr;
    private boolean reportEvent = false;
    private boolean debugMode = false;
    /**
     * One entry per platform. Adding a platform again replaces its earlier parameters.
     */
    private final Map<AdPlatform, PlatformParameters> platformParameters = new HashMap<>();

    public String getAdPlaceConfigStr() {
        return adPlaceConfigStr;
    }

    public void setAdPlaceConfigStr(String adPlaceConfigStr) {
        this.adPlaceConfigStr = adPlaceConfigStr;
    }

    public String getAdKeyConfigStr() {
        return adKeyConfigStr;
    }

    public void setAdKeyConfigStr(String adKeyConfigStr) {
        this.adKeyConfigStr = adKeyConfigStr;
    }

    public String getAdGroupConfigStr() {
        return adGroupConfigStr;
    }

    public void setAdGroupConfigStr(String adGroupConfigStr) {
        this.adGroupConfigStr = adGroupConfigStr;
    }

    public void addPlatformConfig(AdPlatform platform, Bundle parameters) {
        // debugMode is copied into the parameters when they are built. Later reads of isDebugMode
        // do not update parameters that already exist.
        platformParameters.put(platform, PlatformParametersImpl.init(platform, parameters, debugMode));
    }

    /**
     * A platform that was given no settings gets an empty Bundle, so the result is never null.
     */
    public PlatformParameters getPlatformConfig(AdPlatform platform) {
        if (!platformParameters.containsKey(platform)) {
            // The lazy entry is stored in the map, so getPlatformParameters lists this platform
            // from now on.
            addPlatformConfig(platform, new Bundle());
        }
        return platformParameters.get(platform);
    }

    public Map<AdPlatform, PlatformParameters> getPlatformParameters() {
        // Returns the stored map itself, so callers see later additions and can change its
        // entries.
        return platformParameters;
    }

    public boolean getReportEvent() {
        return reportEvent;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}

/*
 * Holds the settings passed to an ad platform: a Bundle of extra parameters, the AdPlatform they
 * belong to, and a debug flag, read through the PlatformParameters interface. The constructor is
 * private, so instances come only from the package-private init factory. Debug mode can be changed
 * later with setDebugMode.
 */
package com.lansaren.opensdk.ad;

import android.os.Bundle;

import com.lansaren.opensdk.ad.base.model.PlatformParameters;

public class PlatformParametersImpl implements PlatformParameters {
    private Bundle parameters;
    private AdPlatform platform;
    private boolean isDebugMode;
    private boolean hasUserConsent;
    private boolean isAgeRestrictedUser;

    private PlatformParametersImpl() {
    }

    /**
     * Keeps a reference to the given Bundle; consent and age flags are left at false.
     */
    static PlatformParametersImpl init(AdPlatform platform, Bundle parameters, boolean isDebugMode) {
        PlatformParametersImpl customParameters = new PlatformParametersImpl();
        customParameters.parameters = parameters;
        customParameters.platform = platform;
        customParameters.isDebugMode = isDebugMode;
        return customParameters;
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

    @Override
    public Boolean hasUserConsent() {
        return hasUserConsent;
    }

    @Override
    public Boolean isAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }

    @Override
    public Boolean isDoNotSell() {
        // Always null; no do-not-sell value is kept.
        return null;
    }

    @Override
    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }
}

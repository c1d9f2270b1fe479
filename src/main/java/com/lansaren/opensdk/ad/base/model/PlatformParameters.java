/*
 * The three consent queries return Boolean, so besides true and false they may return null.
 */
package com.lansaren.opensdk.ad.base.model;

import android.os.Bundle;

public interface PlatformParameters {

    Bundle getParameters();

    boolean isDebugMode();

    Boolean hasUserConsent();

    Boolean isAgeRestrictedUser();

    Boolean isDoNotSell();
}

/*
 * String constants for app id, key, name and test device, usable unqualified in any implementing
 * class.
 */
package com.lansaren.opensdk.ad.base.model;

/**
 * Keys of common network extras.
 */
public interface PlatformExtras {

    String COMMON_APP_ID = "common_app_id";
    String COMMON_APP_KEY = "common_app_key";
    String COMMON_APP_NAME = "common_app_name";
    String COMMON_TEST_DEVICE = "common_test_device";
}

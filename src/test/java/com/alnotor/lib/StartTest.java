package com.alnotor.lib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartLoadsTheAutoLoadingCaches() throws Exception {
        AppHarness.start();
        System.out.println(AppHarness.unityMessages());
        assertTrue(AppHarness.unityMessages().contains(AppHarness.REWARD_LOADED));
    }
}

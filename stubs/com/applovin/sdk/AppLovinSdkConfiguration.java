// Stand-in for the AppLovin SDK: what initialisation reports; the stand-in has nothing to tell.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

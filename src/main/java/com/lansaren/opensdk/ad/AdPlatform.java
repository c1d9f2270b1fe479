/*
 * Lists the supported ad networks, each pairing a name with a network key. netWorkOf maps a key
 * back to its constant by scanning all values.
 */
package com.lansaren.opensdk.ad;

public enum AdPlatform {

    ADMOB("admob", "admob"),
    FACEBOOK("facebook", "facebook"),
    MAX("max", "max"),
    PANGLE("pangle", "wm"),
    UNITY("unity", "unity"),
    VUNGLE("vungle", "vungle"),
    APPLOVIN("applovin", "applovin"),
    MTG("mintegral", "mintegral"),
    GDT("gdt", "gdt"),
    TOPON("topon", "anythink") ,
    TRADPLUS("tradplus", "tradplus")

    ;

    private final String name;
    private final String network;

    AdPlatform(String name, String network) {
        this.name = name;
        this.network = network;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Returns the constant whose network key equals the argument, or null when none match or the
     * argument is null. The match is exact: "wm" yields PANGLE but "pangle" yields null.
     */
    public static AdPlatform netWorkOf(String network) {
        for (AdPlatform value : values()) {
            if(value.network.equals(network)) {
                return value;
            }
        }
        return null;
    }
}

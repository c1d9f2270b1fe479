// Stand-in for the ThinkingData SDK: an event object passed to track.
package cn.thinkingdata.android;

import org.json.JSONObject;

public abstract class ThinkingAnalyticsEvent {
    private final String eventName;
    private final JSONObject properties;

    ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventName + ", " + properties + "}";
    }
}

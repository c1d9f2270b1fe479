// Stand-in for the ThinkingData SDK: an event that later events with the same id update.
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDUpdatableEvent extends ThinkingAnalyticsEvent {
    private final String eventId;

    public TDUpdatableEvent(String eventName, JSONObject properties, String eventId) {
        super(eventName, properties);
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return super.toString() + " id=" + eventId;
    }
}

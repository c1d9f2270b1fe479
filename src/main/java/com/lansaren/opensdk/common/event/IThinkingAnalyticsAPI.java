/*
 * Declares event tracking, timed events, login and identity, user-profile edits (set, set once,
 * add, append, unset, delete), super properties, and install, first-time and update events.
 * EventHelper forwards each call only when its target implements this interface.
 */
package com.lansaren.opensdk.common.event;

import org.json.JSONObject;

public interface IThinkingAnalyticsAPI {

    void track(String eventName);

    void track(String eventName, JSONObject properties);

    void timeEvent(String eventName);

    void login(String accountId);

    void logout();

    void identify(String distinctId);

    void user_set(JSONObject properties);

    void user_setOnce(JSONObject properties);

    void user_add(JSONObject properties);

    void user_append(JSONObject properties);

    void user_add(String propertyName, Number propertyValue);

    void user_unset(String... propertyName);

    void user_delete();

    void setSuperProperties(JSONObject superPropertiesJSONObject);

    void trackAppInstall();

    void trackFirst(String eventName, JSONObject properties);

    void trackUpdate(String eventName, JSONObject properties, String eventID);
}

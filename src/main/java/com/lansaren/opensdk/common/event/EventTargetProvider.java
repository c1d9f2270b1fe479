/*
 * Contract for an analytics target: set a user property, or log an event with no parameters,
 * JSON-string parameters or map parameters.
 */
package com.lansaren.opensdk.common.event;

import java.util.Map;

public interface EventTargetProvider {

    void addUserProperty(String key, String value);

    void logEvent(String eventName);

    void logEventWithJsonParams(String name, String jsonParams);

    void logEventWithParamsMap(String name, Map<String, Object> params);
}

/*
 * Stateless IThinkingAnalyticsAPI that forwards every call to the TAEventTracker singleton. Any
 * number of instances therefore share one SDK, and calls made before ThinkDataInitializer has run
 * are dropped by TAEventTracker's null checks.
 */
package com.lansaren.opensdk.core.base;

import com.lansaren.opensdk.common.event.IThinkingAnalyticsAPI;

import org.json.JSONObject;

public class ThinkingDataTracker implements IThinkingAnalyticsAPI {
    @Override
    public void track(String eventName) {
        // The singleton is looked up on each call, so this object holds no reference and works
        // whether it was created before or after init.
        TAEventTracker.getInstance().track(eventName);
    }

    @Override
    public void track(String eventName, JSONObject jsonObject) {
        TAEventTracker.getInstance().track(eventName, jsonObject);
    }

    @Override
    public void timeEvent(String eventName) {
        TAEventTracker.getInstance().timeEvent(eventName);
    }

    @Override
    public void login(String accountId) {
        // Account login and logout change only the state held by the shared SDK instance.
        TAEventTracker.getInstance().login(accountId);
    }

    @Override
    public void logout() {
        TAEventTracker.getInstance().logout();
    }

    @Override
    public void identify(String distinctId) {
        TAEventTracker.getInstance().identify(distinctId);
    }

    @Override
    public void user_set(JSONObject jsonObject) {
        TAEventTracker.getInstance().user_set(jsonObject);
    }

    @Override
    public void user_setOnce(JSONObject jsonObject) {
        TAEventTracker.getInstance().user_setOnce(jsonObject);
    }

    @Override
    public void user_add(JSONObject jsonObject) {
        TAEventTracker.getInstance().user_add(jsonObject);
    }

    @Override
    public void user_append(JSONObject jsonObject) {
        TAEventTracker.getInstance().user_append(jsonObject);
    }

    @Override
    public void user_add(String property, Number number) {
        TAEventTracker.getInstance().user_add(property, number);
    }

    @Override
    public void user_delete() {
        TAEventTracker.getInstance().user_delete();
    }

    @Override
    public void user_unset(String... properties) {
        // The varargs array is passed on unchanged to TAEventTracker.
        TAEventTracker.getInstance().user_unset(properties);
    }

    @Override
    public void setSuperProperties(JSONObject superProperties) {
        TAEventTracker.getInstance().setSuperProperties(superProperties);
    }

    @Override
    public void trackAppInstall() {
        TAEventTracker.getInstance().trackAppInstall();
    }

    @Override
    public void trackFirst(String eventName, JSONObject properties) {
        // Goes through TAEventTracker, which wraps the event as a first-time event.
        TAEventTracker.getInstance().trackFirst(eventName, properties);
    }

    @Override
    public void trackUpdate(String eventName, JSONObject properties, String itemId) {
        // itemId becomes TAEventTracker's recordId, the identifier for the updatable event.
        TAEventTracker.getInstance().trackUpdate(eventName, properties, itemId);
    }

}

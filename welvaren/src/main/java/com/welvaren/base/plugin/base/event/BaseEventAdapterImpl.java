/*
 * Gives the game one named method per log event. Each method passes a fixed event name and the
 * caller's fields to logEvent, which forwards them to the EventBehavior that the platform subclass
 * returns. getEventBehavior is called anew for every event, so the subclass decides whether that
 * is one shared object or a new one each time.
 */
package com.welvaren.base.plugin.base.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's log events. Each method names its event and hands it, with its fields, to the
 * platform's {@link EventBehavior}.
 */
public abstract class BaseEventAdapterImpl {

    /**
     * These strings are what the platform's EventBehavior receives as eventName, so changing one
     * changes the event recorded on every platform.
     */
    public static final String EVENT_PURCHASE = "purchase";
    public static final String EVENT_LOAD_START_BEFORE_LOGIN = "load_start_before_login";
    public static final String EVENT_LOAD_FINISH_BEFORE_LOGIN = "load_finish_before_login";
    public static final String EVENT_CLICK_ENTER = "click_enter";
    public static final String EVENT_ROLE_LOGIN = "role_login";
    public static final String EVENT_FINISH_GUIDE = "finish_guide";
    public static final String EVENT_MARRY = "marry";
    public static final String EVENT_JOIN_GANGS = "join_gangs";
    public static final String EVENT_SPEAK_WORLD = "speak_world";

    public abstract EventBehavior getEventBehavior();

    public void purchaseEvent(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_PURCHASE, params);
    }

    public void loadStartBeforeLoginLog(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_LOAD_START_BEFORE_LOGIN, params);
    }

    public void loadFinishBeforeLoginLog(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_LOAD_FINISH_BEFORE_LOGIN, params);
    }

    public void clickEnterLog(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_CLICK_ENTER, params);
    }

    public void roleLoginLog(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_ROLE_LOGIN, params);
    }

    public void finishGuideEvent(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_FINISH_GUIDE, params);
    }

    public void marryEvent(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_MARRY, params);
    }

    public void joinGangsEvent(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_JOIN_GANGS, params);
    }

    public void speakWorld(Context context, Map<String, Object> params) {
        logEvent(context, EVENT_SPEAK_WORLD, params);
    }

    /**
     * A custom event of the game, named by it, with no fields.
     */
    public void eventLog(Context context, String eventName) {
        // Passing null here relies on logEvent replacing it with an empty map, so onEvent never
        // sees null params from this path.
        logEvent(context, eventName, null);
    }

    /**
     * Null fields are sent as no fields.
     */
    protected void logEvent(Context context, String eventName, Map<String, Object> params) {
        // A caller's map that is not null is handed on as the same object, so an EventBehavior
        // that changes params changes the caller's map. For null, a fresh empty HashMap is made
        // for each event.
        getEventBehavior().onEvent(context, eventName,
                params == null ? new HashMap<String, Object>() : params);
    }
}

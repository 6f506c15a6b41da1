package com.welvaren.base.plugin.base.event;

import android.content.Context;

import java.util.Map;

/**
 * How a platform records an event of the game (where and in what form it is sent).
 */
public interface EventBehavior {

    void onEvent(Context context, String eventName, Map<String, Object> params);
}

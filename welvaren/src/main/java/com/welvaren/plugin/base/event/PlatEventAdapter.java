/*
 * Supplies the platform event behavior to the base event adapter.
 */
package com.welvaren.plugin.base.event;

import com.welvaren.base.plugin.base.event.BaseEventAdapterImpl;
import com.welvaren.base.plugin.base.event.EventBehavior;

public class PlatEventAdapter extends BaseEventAdapterImpl {
    
    private static final String TAG = "PlatEventAdapterImpl";
    
    @Override
    public EventBehavior getEventBehavior() {
    	// A fresh PlatEventBehavior is created on every call.
    	return new PlatEventBehavior();
    }
}

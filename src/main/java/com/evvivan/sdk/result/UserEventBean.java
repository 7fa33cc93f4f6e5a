/*
 * Holds an event's parameters in a mutable map that starts empty, and can copy itself into a
 * subclass that gets its own map.
 */
package com.evvivan.sdk.result;

import java.util.HashMap;
import java.util.Map;

/**
 * An event the game submits, with its parameters.
 */
public class UserEventBean {
    public Map<String, Object> eventContent = new HashMap<String, Object>();

    /**
     * Builds the target through its no-argument constructor, so the type needs an accessible one;
     * any failure comes back as an IllegalStateException. The new map shares the same value
     * objects.
     */
    public <T extends UserEventBean> T copy(Class<T> type) {
        try {
            T bean = type.newInstance();
            bean.eventContent = new HashMap<String, Object>(eventContent);
            return bean;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

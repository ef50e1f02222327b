/*
 * Read-only settings by key, and from adapts any function as the lookup, so an absent key gives
 * whatever that function returns.
 */
package dev.caldevik.core;

import java.util.function.Function;

/**
 * Caldevik's settings, by key.
 */
public interface CaldevikConfig {

    /** The setting at {@code key}, or null. */
    Object get(String key);

    static CaldevikConfig from(Function<String, Object> settings) {
        return settings::apply;
    }
}

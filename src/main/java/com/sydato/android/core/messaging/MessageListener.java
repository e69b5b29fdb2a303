/*
 * Declares a single callback, onMessage, which takes no arguments and returns nothing.
 */
package com.sydato.android.core.messaging;

public interface MessageListener {
    void onMessage();
}

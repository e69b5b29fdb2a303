package com.sydato.android.messaging.event;

/**
 * Base class of the events posted on the event bus.
 */
public class Event {
}

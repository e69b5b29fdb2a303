package com.sydato.android.activity;

import android.content.Intent;

/**
 * Receives the activity results of an {@link ObservableActivity} it is registered with.
 */
public interface ActivityDelegate {

    /**
     * Returns whether the result was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * Base for delegates that handle only some results: by default nothing is handled.
     */
    class Observer implements ActivityDelegate {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            return false;
        }
    }
}

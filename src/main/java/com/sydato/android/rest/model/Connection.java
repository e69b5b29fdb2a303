/*
 * Holds one connection as parsed from the server: its id, the connected user and a connection
 * guide known only by its id.
 */
package com.sydato.android.rest.model;

public class Connection {
    private long id;
    private User connectionUser;
    private ConnectionGuide connectionGuide;

    public long getId() {
        return id;
    }

    public User getConnectionUser() {
        return connectionUser;
    }

    public ConnectionGuide getConnectionGuide() {
        return connectionGuide;
    }

    /**
     * Carries only the guide's id.
     */
    public static class ConnectionGuide {
        private long id;

        public long getId() {
            return id;
        }
    }
}

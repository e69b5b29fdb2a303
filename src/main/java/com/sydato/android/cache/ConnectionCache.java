/*
 * Caches a user's Connection records in a store named after that user id, and derives views from
 * them: the connected users, one guide's connections, or a single connection removed by id. Each
 * entry is keyed by its guide id and its user's legacy id, so a given guide and user pair always
 * maps to the same key.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.NetworkingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache of Connections.
 */
public class ConnectionCache extends Cache {
    private static final String DB_NAME = "connections";

    public ConnectionCache(Context context, String uid) {
        super(context, String.format("%s:%s", DB_NAME, uid));
    }

    public List<Connection> getConnections() {
        return readAll(Connection.class);
    }

    public User getConnectionUser(String guideId) {
        return NetworkingUtil.getConnectionUser(getConnections(), guideId);
    }

    public List<User> getConnectionUsers() {
        List<Connection> connections = readAll(Connection.class);
        // Stays null rather than empty when nothing is cached, so callers must check for null;
        // null connections are skipped, but a connection whose user is null still adds a null.
        List<User> users = null;
        if (connections != null && !connections.isEmpty()) {
            users = new ArrayList<User>();
            for (Connection c : connections) {
                if (c != null) {
                    users.add(c.getConnectionUser());
                }
            }
        }
        return users;
    }

    /**
     * Get all connections related to a specific guide
     * @param guideId the guide to get the relevant connections for.
     */
    public List<Connection> getConnectionsForGuide(long guideId) {
        return readAll(Connection.class, constructKey(guideId));
    }

    /**
     * Delete a specific connection from the cache
     * @param connectionId the connection to delete
     */
    public boolean removeConnection(long connectionId) {
        List<Connection> connections = this.getConnections();
        if (connections != null && !connections.isEmpty()) {
            for (Connection connection : connections) {
                if (connection != null &&
                        connection.getId() == connectionId) {
                    // Only the first connection with a matching id is deleted, and the result of
                    // delete is returned; false also means no match or an empty cache.
                    return delete(connection);
                }
            }
        }
        return false;
    }

    @Override
    protected String generateKey(Object object) {
        Connection connection = (Connection)object;
        // A missing guide or user is written as the text null, so a connection with neither gets
        // the key null:null.
        return String.format("%s:%s", connection.getConnectionGuide() != null ? connection.getConnectionGuide().getId() : "null",
                connection.getConnectionUser() != null ? connection.getConnectionUser().getIdLegacy() : "null");
    }

    private String constructKey(long guideId) {
        return String.format("%s:%s", mDbName, guideId);
    }
}

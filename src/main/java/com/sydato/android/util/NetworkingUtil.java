package com.sydato.android.util;

import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.User;

import java.util.List;

public class NetworkingUtil {

    /**
     * The user of the first connection made in the guide with this id, or null.
     */
    public static User getConnectionUser(List<Connection> connections, String guideId) {
        if (connections != null && guideId != null) {
            for (Connection connection : connections) {
                if (connection != null && connection.getConnectionGuide() != null
                        && guideId.equals(String.valueOf(connection.getConnectionGuide().getId()))) {
                    return connection.getConnectionUser();
                }
            }
        }
        return null;
    }
}

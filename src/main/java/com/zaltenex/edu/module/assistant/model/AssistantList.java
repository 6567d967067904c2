/*
 * Keeps one list of users and updates each user's assistant flag in place. Each method returns
 * true only when something changed, so a caller can decide whether to refresh. setUsers replaces
 * the contents, applyUserStates applies a batch of states, and revokeUser clears the flag of one
 * user.
 */
package com.zaltenex.edu.module.assistant.model;

import com.zaltenex.im.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssistantList {
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return users;
    }

    /**
     * Empties and refills the same list instance, so a list obtained earlier from getUsers sees
     * the new contents; always returns true.
     */
    public boolean setUsers(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        return true;
    }

    public boolean applyUserStates(Map<Long, Integer> states) {
        boolean refresh = false;
        Set<Map.Entry<Long, Integer>> stateSet = states.entrySet();
        for (User user : users) {
            for (Map.Entry<Long, Integer> entry : stateSet) {
                if (user.getUid() == entry.getKey()) {
                    boolean oldUserState = user.isAssistant();
                    // Any positive state counts as assistant: 2 or 1 sets the flag, while 0 or -1
                    // clears it.
                    boolean newUserState = entry.getValue() > 0;
                    if (oldUserState != newUserState) {
                        user.setAssistant(newUserState);
                        refresh = true;
                    }
                    break;
                }
            }
        }
        return refresh;
    }

    /**
     * Only the first user with the id is checked; returns false when no user matches or the user
     * was not an assistant.
     */
    public boolean revokeUser(long userId) {
        for (User user : users) {
            if (user.getUid() == userId) {
                if (user.isAssistant()) {
                    user.setAssistant(false);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}

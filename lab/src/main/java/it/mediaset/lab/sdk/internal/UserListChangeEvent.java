/*
 * Immutable event stating that items were added to or removed from one user list, with a
 * UserListChangeInfo naming them.
 */
package it.mediaset.lab.sdk.internal;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class UserListChangeEvent {

    public enum Action {
        ADDED, REMOVED
    }

    public abstract UserList userList();
    public abstract Action action();
    public abstract UserListChangeInfo info();

    /**
     * All three arguments are required; a null makes the generated constructor throw.
     */
    public static UserListChangeEvent create(UserList userList, Action action, UserListChangeInfo info) {
        return new AutoValue_UserListChangeEvent(userList, action, info);
    }
}

/*
 * Immutable payload for a user list change: the affected ids as one string, plus a value wrapped
 * in the SDK's Optional type.
 */
package it.mediaset.lab.sdk.internal;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.Optional;

@AutoValue
public abstract class UserListChangeInfo {

    public abstract String ids();
    public abstract Optional<String> value();

    public static UserListChangeInfo create(String ids, Optional<String> value) {
        return new AutoValue_UserListChangeInfo(ids, value);
    }
}

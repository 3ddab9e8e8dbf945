/*
 * Immutable event describing a change to a UserList. It holds the list affected, an Action value
 * and a UserListChangeInfo carrying an ids string and an optional value. All three parts are
 * required, and equality and hashing combine them in that order.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_UserListChangeEvent extends UserListChangeEvent {

  private final UserList userList;
  private final UserListChangeEvent.Action action;
  private final UserListChangeInfo info;

  AutoValue_UserListChangeEvent(
      UserList userList,
      UserListChangeEvent.Action action,
      UserListChangeInfo info) {
    // Each null check comes before its assignment, so the exception names the first null argument.
    // It also lets equals and hashCode dereference all three fields without guards.
    if (userList == null) {
      throw new NullPointerException("Null userList");
    }
    this.userList = userList;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    if (info == null) {
      throw new NullPointerException("Null info");
    }
    this.info = info;
  }

  @Override
  public UserList userList() {
    return userList;
  }

  @Override
  public UserListChangeEvent.Action action() {
    return action;
  }

  @Override
  public UserListChangeInfo info() {
    return info;
  }

  @Override
  public String toString() {
    // Nests each part's own toString, so the output length follows that of the UserList's
    // representation.
    return "UserListChangeEvent{"
        + "userList=" + userList + ", "
        + "action=" + action + ", "
        + "info=" + info
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserListChangeEvent) {
      UserListChangeEvent that = (UserListChangeEvent) o;
      return (this.userList.equals(that.userList()))
           && (this.action.equals(that.action()))
           && (this.info.equals(that.info()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.userList.hashCode();
    h$ *= 1000003;
    h$ ^= this.action.hashCode();
    h$ *= 1000003;
    h$ ^= this.info.hashCode();
    return h$;
  }

}

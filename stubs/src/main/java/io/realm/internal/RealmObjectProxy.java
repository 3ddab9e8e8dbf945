// Stand-in for Realm Java's old RealmObjectProxy marker (see io/realm/Realm.java): the generated proxies implement it.
package io.realm.internal;

public interface RealmObjectProxy {
}

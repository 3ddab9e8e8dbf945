package it.mediaset.lab.sdk;

import androidx.core.util.Pair;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

/**
 * Given by the kit that fetches the user's synthetic info: the info with the time, in
 * milliseconds, until which it stays valid.
 */
public interface SyntheticUserInfoRefresher {

    Single<Pair<SyntheticUserInfo, Long>> syntheticUserInfo();
}

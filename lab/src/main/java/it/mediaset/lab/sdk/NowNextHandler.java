/*
 * Returns now-next data as the caller-given Type, with or without a cpId.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Single;

import java.lang.reflect.Type;

public interface NowNextHandler {
    <T> Single<T> getNowNext(String cpId, Type typeOfT);
    <T> Single<T> getNowNext(Type typeOfT);
}

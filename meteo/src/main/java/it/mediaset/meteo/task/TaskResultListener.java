/*
 * Callback through which the tasks deliver a result together with a code naming which task
 * produced it.
 */
package it.mediaset.meteo.task;

public interface TaskResultListener<T> {

    public void onResult(int code, T value);
}

/*
 * Checked exception whose message names a class no kit implements.
 */
package it.mediaset.lab.sdk;

class HandlerNotImplementedException extends Exception {
    HandlerNotImplementedException(String klass) {
        super(klass + " is not implemented by any kit");
    }
}

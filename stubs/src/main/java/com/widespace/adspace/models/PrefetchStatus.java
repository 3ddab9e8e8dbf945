// Stand-in for Widespace's ad SDK (no public coordinate): how a prefetch ended.
package com.widespace.adspace.models;

public enum PrefetchStatus {
    SUCCESS, FAILURE, NOAD
}

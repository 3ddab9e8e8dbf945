package com.telderel.nielsen.nielsen;

/** This class has reference to all resources contained in the library */
public final class R {
	private R() {}
}

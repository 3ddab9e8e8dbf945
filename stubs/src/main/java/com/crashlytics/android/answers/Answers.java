// Stand-in for Crashlytics Answers (only in Fabric's repository): keeps the events it is given, sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    /** The events logged, in order. */
    public final List<CustomEvent> events = Collections.synchronizedList(new ArrayList<>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}

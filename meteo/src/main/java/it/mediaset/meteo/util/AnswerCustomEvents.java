/*
 * Reports that the next-hours box was empty for a locality, at most once per id for the life of
 * the process. onNextHoursEmpty checks both inputs, checks the id against a shared static set and
 * records it there. It then sends a custom event through Answers when the remote configuration
 * allows it, and writes a debug log line.
 */
package it.mediaset.meteo.util;

import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import it.mediaset.archetype.config.RTIConfig;

import java.util.Set;

public class AnswerCustomEvents {

    private static final String TAG = "AnswerCustomEvents";

    public static final String ENABLED_ANSWERS_RTICONFIG_KEY = "app.answer.tracking.enable";
    public static final boolean ENABLED_ANSWERS_DEFAULT = false;
    public static final boolean ENABLED_LOGGING = true;


    public static final String NEXT_HOURS_ERROR_EVENT = "Next hours empty box";
    public static final String NEXT_HOURS_ERROR_PARAMETERS_LOCALITY = "Locality";
    public static final String NEXT_HOURS_ERROR_PARAMETERS_ID = "Id";

    /**
     * Holds the ids already reported. Entries are only ever added, so an id is never reported
     * twice while the process lives, whatever locality comes with it.
     */
    public static Set<String> mNextHoursEmptySended = new ArraySet<>();

    public static void onNextHoursEmpty(String locality, String id){
        if(TextUtils.isEmpty(locality) || TextUtils.isEmpty(id)){
            Log.w(TAG, "Can't track because some parameters are null");
            return;
        }

        boolean tracking = !mNextHoursEmptySended.contains(id);
        if(!tracking){
            Log.d(TAG, "Event just sended. Aborted");
            return;
        }

        // The id is recorded before the configuration is checked. An id seen while tracking is off
        // is therefore not sent later, even if tracking is turned on.
        mNextHoursEmptySended.add(id);

        //Answer tracking
        if(canTrackOnAnswer()){
            Answers.getInstance().logCustom(new CustomEvent(NEXT_HOURS_ERROR_EVENT)
                .putCustomAttribute(NEXT_HOURS_ERROR_PARAMETERS_ID, id)
                .putCustomAttribute(NEXT_HOURS_ERROR_PARAMETERS_LOCALITY, locality));
        }

        //Logging
        if(ENABLED_LOGGING){
            String body = String.format( "Event: %s\n" +
                            "%s: %s\n" +
                            "%s: %s\n",
                    NEXT_HOURS_ERROR_EVENT,
                    NEXT_HOURS_ERROR_PARAMETERS_ID, id,
                    NEXT_HOURS_ERROR_PARAMETERS_LOCALITY, locality);
            Log.d(TAG, body);
        }
    }

    private static boolean canTrackOnAnswer(){
        // A missing key gives the default, false. A value that is not a Boolean fails the cast,
        // the exception is swallowed, and the default applies too.
        if(RTIConfig.configuration.get(ENABLED_ANSWERS_RTICONFIG_KEY) != null){
            try{
                return (Boolean)RTIConfig.configuration.get(ENABLED_ANSWERS_RTICONFIG_KEY);
            }catch (Exception e){}
        }

        return ENABLED_ANSWERS_DEFAULT;
    }

}

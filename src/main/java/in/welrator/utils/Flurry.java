/*
 * Logs an event by name to FlurryAgent, with a fresh empty parameter map on each call.
 */
package in.welrator.utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class Flurry
{
    public static void logEvent(String tagName)
    {
        HashMap<String, String> params = new HashMap<>();

        FlurryAgent.logEvent(tagName, params);
    }
}

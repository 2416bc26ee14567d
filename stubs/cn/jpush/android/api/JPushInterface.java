// Stand-in for JPush's JPushInterface: the JPush SDK is not served here (and has no push server
// to reach), so init opens nothing and alias/tags are only kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static volatile String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();

    /** There is no SDK log to switch here. */
    public static void setDebugMode(boolean debugMode) {
    }

    /** There is no push connection to open here. */
    public static void init(Context context) {
    }

    /** Replaces the alias of this device; sequence only tags the (absent) server answer. */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /** Adds to the tags of this device; sequence only tags the (absent) server answer. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        synchronized (sTags) {
            sTags.addAll(tags);
        }
    }
}

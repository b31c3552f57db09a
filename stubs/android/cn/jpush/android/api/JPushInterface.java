// Stand-in for the push SDK, written from the app's calls. No push service can be reached from
// this build, so this only keeps what the app registers, for tests to look at.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final Map<Integer, CustomPushNotificationBuilder> BUILDERS = new HashMap<>();
    private static final Set<String> TAGS = new LinkedHashSet<>();

    private JPushInterface() {
    }

    /**
     * Keeps the builder under its id. A push that names this id would be shown with it.
     */
    public static synchronized void setPushNotificationBuilder(Integer builderId,
                                                               CustomPushNotificationBuilder builder) {
        BUILDERS.put(builderId, builder);
    }

    /**
     * Adds the tags to those already kept. The sequence number only matches a request to its
     * result in the real service, so it is not kept.
     */
    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        TAGS.addAll(tags);
    }

    public static synchronized CustomPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return BUILDERS.get(builderId);
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(TAGS);
    }
}

// Stand-in for the push SDK, written from the app's calls. No push service can be reached from
// this build, so the builder only holds what the app gives it.
package cn.jpush.android.api;

import android.content.Context;

/**
 * A notification style built from a custom layout: the layout and the ids of its icon, title and
 * text views.
 */
public class CustomPushNotificationBuilder {

    /** Drawable shown in the layout's icon view. */
    public int layoutIconDrawable;

    /** Free value the app passes along with the style. */
    public String developerArg0;

    // The context is not kept: builders are held statically and must not hold an activity.
    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId,
                                         int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}

package com.calnetix.cashflowguide.receiver;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands tag actions to the push client. Each action carries a sequence number, which the client
 * echoes back in its result.
 */
public class TagAliasHelper {

    /**
     * Action code: add the bean's tags.
     */
    private static final int ACTION_ADD = 1;

    /**
     * The last sequence number used; callers increment it before each action.
     */
    public static int sequence = 1;

    private static TagAliasHelper instance;

    private TagAliasHelper() {
    }

    public static synchronized TagAliasHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasHelper();
        }
        return instance;
    }

    public void applyAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_ADD) {
            JPushInterface.addTags(context, sequence, tagAliasBean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}

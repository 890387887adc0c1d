package com.lanvorix.recoverdeletedchat.util;

/**
 * Which groups a reply may go to.
 */
public enum GroupEnumUtils {
    /**
     * Read back by name with valueOf, so a renamed constant makes saved values throw.
     */
    ALL_GROUPS,
    MY_GROUP_LIST,
    EXCEPT_GROUP_LIST
}

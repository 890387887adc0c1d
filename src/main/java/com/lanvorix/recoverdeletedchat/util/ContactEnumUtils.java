package com.lanvorix.recoverdeletedchat.util;

/**
 * Which senders a reply may go to.
 */
public enum ContactEnumUtils {
    /**
     * Read back by name with valueOf, so renaming a constant breaks values already saved.
     */
    EVERYONE,
    MY_CONTACT_LIST,
    EXCEPT_MY_CONTACT_LIST
}

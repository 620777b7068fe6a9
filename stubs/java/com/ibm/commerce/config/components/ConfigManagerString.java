package com.ibm.commerce.config.components;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Stand-in for the server's message catalogue: the message for a key, its argument filled in.
 */
public class ConfigManagerString {

    private static final Hashtable messages = new Hashtable();

    static {
        messages.put("wsadmin_err_InstNotFound", "Instance {0} was not found.");
    }

    /**
     * A key with no message gives the key itself, followed by the argument.
     */
    public static String get(String key, String arg) {
        String message = (String) messages.get(key);
        return message == null ? key + " " + arg : MessageFormat.format(message, new Object[] { arg });
    }
}

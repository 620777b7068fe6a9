package com.ibm.commerce.config.components;

import java.io.File;
import java.util.Base64;

/**
 * Stand-in for the server's configuration utilities. The server's cipher for stored passwords
 * can't be had, so decrypt reads a stored password as Base64.
 */
public class CMUtil {

    public static boolean isOS400() {
        return "OS/400".equalsIgnoreCase(System.getProperty("os.name"));
    }

    public static String getFileSeparator() {
        return File.separator;
    }

    public static String decrypt(String stored) {
        return new String(Base64.getDecoder().decode(stored));
    }
}

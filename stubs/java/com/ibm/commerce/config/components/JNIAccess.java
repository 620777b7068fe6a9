package com.ibm.commerce.config.components;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the server's native access class: the host name from Java, the install folders
 * from system properties.
 */
public class JNIAccess {

    public static String GetHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    /**
     * wc.userInstallDir, else the parent of the working folder, the install's bin/.
     */
    public static String GetUserInstallDir() {
        return System.getProperty("wc.userInstallDir",
                new File(System.getProperty("user.dir")).getAbsoluteFile().getParent());
    }

    public static String GetWebspherePath() {
        return System.getProperty("was.path");
    }

    public static String GetWebsphereUserPath() {
        return System.getProperty("was.userPath");
    }
}

package com.ibm.commerce.config.server;

/**
 * Stand-in for the server's configuration exception: thrown when an instance XML file can't be
 * read.
 */
public class CMSysException extends Exception {

    public CMSysException(String message, Throwable cause) {
        super(message, cause);
    }
}

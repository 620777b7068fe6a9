package com.ibm.commerce.config.server;

/**
 * Stand-in for the server's XML file base class, which the tool only names as a field type.
 */
public class XMLFile {
}

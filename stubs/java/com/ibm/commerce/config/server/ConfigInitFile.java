package com.ibm.commerce.config.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Stand-in for the server's reader of the wcs_instances file.
 */
public class ConfigInitFile {

    private String path;

    public ConfigInitFile(String path) {
        this.path = path;
    }

    /**
     * One String[] for each line of the [instance] section: the name, then the value of each
     * "key=value" field after it, in the order written. Empty when the file can't be read.
     */
    public Vector getInstanceList() {
        Vector list = new Vector();
        boolean inSection = false;
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.startsWith("[")) {
                    inSection = line.equalsIgnoreCase("[instance]");
                } else if (inSection && line.length() > 0 && !line.startsWith("#")) {
                    String[] fields = line.split(";");
                    for (int i = 0; i < fields.length; i++) {
                        fields[i] = fields[i].substring(fields[i].indexOf('=') + 1);
                    }
                    list.add(fields);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Collects the distinct paths that a list file names on its File and Directory lines. For each
 * line it finds a header string, skips past it, and cuts the text up to the next end tag; lines
 * with neither header are ignored.
 */
package com.ibm.commerce.support.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the list of files and directories that CollectDBInfor writes.
 */
public class Collector {

    /**
     * Returns each path named by a File or Directory line of the list, once, in the order met.
     * The list is read line by line, not parsed as XML.
     */
    public Vector getFilesToCollect(String listFile) {
	Vector files = new Vector();
	try {
	    BufferedReader br = new BufferedReader(new FileReader(listFile));
	    for (String line = br.readLine(); line != null; line = br.readLine()) {
		// A line that holds both headers is read as a File line, because the file header is tried
		// first.
		int start = line.indexOf(CollectDBInfor.FILE_HEADER);
		if (start >= 0) {
		    start += CollectDBInfor.FILE_HEADER.length();
		} else if ((start = line.indexOf(CollectDBInfor.DIRECTORY_HEADER)) >= 0) {
		    start += CollectDBInfor.DIRECTORY_HEADER.length();
		} else {
		    continue;
		}
		// The end tag must follow the header on the same line; otherwise indexOf gives -1 and
		// substring throws.
		String path = line.substring(start, line.indexOf(CollectDBInfor.END_TAG, start));
		// A repeated path keeps the position where it first appeared; contains scans the whole
		// Vector each time.
		if (!files.contains(path)) {
		    files.add(path);
		}
	    }
	    br.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return files;
    }
}

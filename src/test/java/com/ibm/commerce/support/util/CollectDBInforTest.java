/*
 * Runs CollectDBInfor end to end against the install tree above the working folder and the folder
 * given by was.path. The first test checks the CommerceService.xml list it writes in the working
 * folder and the entries of logs/update/output.zip. It then checks that a second run gives the
 * same list and zip and leaves no descriptor open. The second test checks the password and host
 * read for one instance.
 */
package com.ibm.commerce.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class CollectDBInforTest {

    /**
     * This is the install root, the parent of the working folder.
     */
    private final String wc = new File(System.getProperty("user.dir")).getParent();
    /**
     * This is null unless the build sets was.path, in which case the expected paths below contain
     * the text null.
     */
    private final String was = System.getProperty("was.path");

    @Test
    public void mainListsEachInstanceAndFolderAndZipsTheirFilesWithoutTheArchive() throws Exception {
        // Removing an earlier list ensures the read below sees only this run's output.
        new File("CommerceService.xml").delete();
        // Printed.by keeps the tool's console output out of the test log; the text it returns is
        // not checked.
        Printed.by(() -> CollectDBInfor.main(new String[0]));

        String list = new String(Files.readAllBytes(new File("CommerceService.xml").toPath()));
        for (String named : new String[] { "<File name=\"../instances/demo/xml/demo.xml\"/>",
                "<File name=\"../instances/shop/xml/shop.xml\"/>",
                "<Directory name=\"" + was + "/logs/WC_demo\"/>",
                "<Directory name=\"" + was + "/logs/WC_shop\"/>",
                "<Directory name=\"" + wc + "/logs/update\"/>",
                "<Directory name=\"" + wc + "/property/version\"/>" }) {
            assertTrue(named, list.contains(named));
        }
        // Each File entry is zipped under its own path, and each Directory adds the files inside
        // it. For example, was/logs/WC_demo adds was/logs/WC_demo/SystemOut.log. output.zip itself
        // sits in logs/update but never becomes an entry.
        Set<String> zipped = new HashSet<String>(Arrays.asList("../instances/demo/xml/demo.xml",
                "../instances/shop/xml/shop.xml", was + "/logs/WC_demo/SystemOut.log",
                was + "/logs/WC_shop/SystemOut.log", wc + "/logs/update/install.log",
                wc + "/property/version/version.txt"));
        assertEquals(zipped, entries());

        // the second run rewrites the list, finds the first run's output.zip in logs/update and
        // leaves no file open
        int openFiles = new File("/proc/self/fd").list().length;
        Printed.by(() -> CollectDBInfor.main(new String[0]));
        assertEquals(openFiles, new File("/proc/self/fd").list().length);
        assertEquals(zipped, entries());
        // parse throws if the rewritten list is not well-formed XML.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("CommerceService.xml"));
        // The list names six paths, two instance files and four folders, so the second run named
        // nothing new.
        assertEquals(6, new Collector().getFilesToCollect("CommerceService.xml").size());
    }

    @Test
    public void dbInfoHasTheDecryptedPasswordAndTheWebServerAsHost() throws Exception {
        // The instance list and the instance name are both set before getDBUserInfoHostname, which
        // reads them.
        Updatedb update = new Updatedb();
        update.commerceInstanceExist();
        CollectDBInfor collect = new CollectDBInfor();
        collect.setVInstanceList(update.getCommerceInstanceList());
        collect.setInstanceName("shop");
        collect.getDBUserInfoHostname();

        assertEquals("shopsecret", collect.getDBPwd());
        assertEquals("www.shop.test", collect.getDBHost());
    }

    /**
     * The zip is closed before returning so that it does not change the descriptor count compared
     * above.
     */
    private Set<String> entries() throws Exception {
        Set<String> names = new HashSet<String>();
        ZipFile zip = new ZipFile(wc + "/logs/update/output.zip");
        for (ZipEntry entry : Collections.list(zip.entries())) {
            names.add(entry.getName());
        }
        zip.close();
        return names;
    }
}

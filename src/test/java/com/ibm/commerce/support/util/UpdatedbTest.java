/*
 * Checks how Updatedb reads the wcs_instances list in three ways. main prints the Commerce and
 * Payment instances of the install tree. getWorkspacePath finds an instance's workspace. A
 * handwritten list shows which lines count as entries of the [instance] and [wpm_instance]
 * sections. The last test points user.dir at a temporary bin folder so the list is read from its
 * sibling instances folder. It restores the property in finally, because the property is shared by
 * the whole JVM.
 */
package com.ibm.commerce.support.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatedbTest {

    @Rule
    public TemporaryFolder install = new TemporaryFolder();

    @Test
    public void mainListsTheCommerceAndPaymentInstances() {
        String out = Printed.by(() -> Updatedb.main(new String[0]));

        // Line separators are normalised to \n so the expected text also matches where the
        // separator is \r\n.
        assertEquals("Commerce Instance\n============================\n"
                + "Instance name: demo\nInstance XML path:../instances/demo/xml/demo.xml\n"
                + "Instance name: shop\nInstance XML path:../instances/shop/xml/shop.xml\n"
                + "Payment Instance\n============================\n"
                + "Instance name: payments\nInstance XML path:../instances/payments/xml/payments.xml\n",
                out.replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void workspacePathComesFromTheInstanceTreeAndIsNullForAnUnknownInstance() {
        // The expected workspace is an absolute path, unlike the relative XML paths main prints.
        // An unknown instance gives null, not an exception.
        assertEquals("/opt/sample/instances/shop/workspace", Updatedb.getWorkspacePath("shop"));
        assertNull(Updatedb.getWorkspacePath("nosuch"));
    }

    @Test
    public void sectionsPassOverCommentsAndBlankLinesEndAtAnotherHeaderAndResumeOnARepeat()
            throws Exception {
        File instances = install.newFolder("instances");
        FileWriter list = new FileWriter(new File(instances, "wcs_instances"));
        // Several rules are covered here. Headers match in any case ([INSTANCE]). Another header
        // ([other]) ends the section until [instance] appears again. Blank lines and # lines, even
        // indented, are skipped. Fields after the name keep only the text after '='. Only the
        // first two fields are kept, so extra=x is dropped.
        list.write("# instances\n[INSTANCE]\nfirst;xml=one.xml;ear=one.ear\n\n"
                + "[other]\nskipped;xml=none.xml\n"
                + "[instance]\n  # a comment inside\nsecond;xml=two.xml;ear=two.ear;extra=x\n"
                + "[wpm_instance]\npay;xml=pay.xml\n");
        list.close();
        String workingFolder = System.getProperty("user.dir");
        System.setProperty("user.dir", install.newFolder("bin").getPath());
        try {
            Updatedb update = new Updatedb();
            // Each list is filled by its own call before the matching getter returns it.
            update.commerceInstanceExist();
            update.paymentInstanceExist();

            Vector commerce = update.getCommerceInstanceList();
            assertEquals(2, commerce.size());
            // Each entry is a String[] of name, XML path and ear, kept in the order written.
            assertArrayEquals(new String[] { "first", "one.xml", "one.ear" }, (String[]) commerce.get(0));
            assertArrayEquals(new String[] { "second", "two.xml", "two.ear" }, (String[]) commerce.get(1));
            Vector payment = update.getPaymentInstanceList();
            assertEquals(1, payment.size());
            // A line with no ear field still gives three slots, the last one null.
            assertArrayEquals(new String[] { "pay", "pay.xml", null }, (String[]) payment.get(0));
        } finally {
            System.setProperty("user.dir", workingFolder);
        }
    }
}

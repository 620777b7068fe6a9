/*
 * Builds the Swing updatedbUI against the install tree and reads its private combo box and text
 * area through reflection. The first test checks the listed instances and the database details
 * shown once one is chosen. The second test points user.dir at a temporary install whose instance
 * section is empty. It restores the property in finally, because the property is shared by the
 * whole JVM.
 */
package com.ibm.commerce.support.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatedbUITest {

    /**
     * Each test gets a fresh root that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder install = new TemporaryFolder();

    @Test
    public void listsTheInstancesAndShowsTheChosenOnesOwnDatabase() throws Exception {
        updatedbUI ui = new updatedbUI();
        JComboBox instances = (JComboBox) field(ui, "instancesList");

        // Item 0 is always the prompt, so the two instances demo and shop make three items.
        assertEquals(3, instances.getItemCount());
        assertEquals("select update intance", instances.getItemAt(0));
        assertEquals("demo", instances.getItemAt(1));
        assertEquals("shop", instances.getItemAt(2));

        // Selecting index 2 must by itself refresh dbInfor. The expected text keeps the two spaces
        // after the user ID.
        instances.setSelectedIndex(2);
        assertEquals("Instance Name:   shop\nDB Type:         Oracle\nDB Name:         SHOPDB\n"
                + "DB User ID:      shopuser  \n", ((JTextArea) field(ui, "dbInfor")).getText());
    }

    @Test
    public void withNoInstanceTheListHoldsOnlyThePrompt() throws Exception {
        String binDir = System.getProperty("user.dir");
        // This builds root/instances/wcs_instances beside root/bin. With user.dir at bin, the list
        // is found one folder up and holds only a header.
        Files.write(new File(install.newFolder("instances"), "wcs_instances").toPath(), "[instance]\n".getBytes());
        System.setProperty("user.dir", install.newFolder("bin").getPath());
        try {
            JComboBox instances = (JComboBox) field(new updatedbUI(), "instancesList");
            assertEquals(1, instances.getItemCount());
            assertEquals("select update intance", instances.getItemAt(0));
        } finally {
            System.setProperty("user.dir", binDir);
        }
    }

    /**
     * The field is looked up on the object's own class, so a field declared in a superclass would
     * throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

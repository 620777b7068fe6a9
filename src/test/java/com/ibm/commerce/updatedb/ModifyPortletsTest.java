/*
 * Checks ModifyPortlets after giving it the install root and an instance name, which is all it
 * needs to locate the instance's XML file. writeXMLFile must write the loaded tree back to that
 * file. getDBUserInfoHostname must fill the private dbServer and hostname fields, which are read
 * through reflection.
 */
package com.ibm.commerce.updatedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.commerce.config.components.JNIAccess;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The task reads the instance list from its user install folder, as the server's Ant run sets it.
 */
public class ModifyPortletsTest {

    private final String wc = new File(System.getProperty("user.dir")).getParent();

    @Test
    public void writeXMLFileWritesTheTreeInMemoryBackToTheInstanceFile() throws Exception {
        ModifyPortlets task = task("demo");
        // Hashtables compare by content, so the reread file must give the same attribute names and
        // values for these four elements.
        String[] nodes = { "Instance", "DB", "WebServer", "Websphere" };
        Object[] before = new Object[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            before[i] = task.getInstanceTree().findSubTree(nodes[i]).getAttrs();
        }
        // Deleting the file proves that writeXMLFile rebuilds it from memory; the write also
        // restores the shared install tree.
        assertTrue(new File(task.getInstanceXMLFile()).delete());

        task.writeXMLFile();

        // A new task reads the file afresh instead of reusing the first task's tree.
        ModifyPortlets fresh = task("demo");
        for (int i = 0; i < nodes.length; i++) {
            assertEquals(before[i], fresh.getInstanceTree().findSubTree(nodes[i]).getAttrs());
        }
    }

    @Test
    public void dbServerIsDBHostOnlyForARemoteDatabase() throws Exception {
        ModifyPortlets remote = task("shop");
        remote.getDBUserInfoHostname();
        // shop's database is on a separate host, so dbServer takes that DB host while hostname is
        // the web server.
        assertEquals("dbhost.shop.test", field(remote, "dbServer"));
        assertEquals("www.shop.test", field(remote, "hostname"));

        ModifyPortlets local = task("demo");
        local.getDBUserInfoHostname();
        // demo's database is local, so dbServer falls back to this machine's name from JNIAccess.
        assertEquals(JNIAccess.GetHostName(), field(local, "dbServer"));
    }

    private ModifyPortlets task(String instance) {
        ModifyPortlets task = new ModifyPortlets();
        task.setUserInstallDir(wc);
        task.setInstanceName(instance);
        return task;
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field is looked up on ModifyPortlets itself, so this reaches only fields declared in
        // that class.
        Field field = ModifyPortlets.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

package com.ibm.commerce.config.server;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the server's instance XML file: reads one into a tree of CMTreeNode and writes a
 * tree back out.
 */
public class ConfigXMLFile extends XMLFile {

    private CMTreeNode tree;

    public ConfigXMLFile(String path) throws CMSysException {
        try {
            tree = new CMTreeNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getDocumentElement());
        } catch (Exception e) {
            throw new CMSysException("Can't read " + path, e);
        }
    }

    public ConfigXMLFile(CMTreeNode tree) {
        this.tree = tree;
    }

    public CMTreeNode getTree() {
        return tree;
    }

    /**
     * Writes the tree's whole document to the file at path.
     */
    public void print(String path) {
        try {
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.INDENT, "yes");
            out.transform(new DOMSource(tree.element.getOwnerDocument()), new StreamResult(new File(path)));
        } catch (Exception e) {
            throw new RuntimeException("Can't write " + path, e);
        }
    }
}

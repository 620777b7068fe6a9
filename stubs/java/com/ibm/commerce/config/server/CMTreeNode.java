package com.ibm.commerce.config.server;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the server's configuration tree node: wraps one element of an instance XML file.
 */
public class CMTreeNode {

    final Element element;

    CMTreeNode(Element element) {
        this.element = element;
    }

    /**
     * The first element of that name, this one or below it, or null.
     */
    public CMTreeNode findSubTree(String name) {
        if (element.getTagName().equals(name)) {
            return this;
        }
        NodeList found = element.getElementsByTagName(name);
        return found.getLength() == 0 ? null : new CMTreeNode((Element) found.item(0));
    }

    public Hashtable getAttrs() {
        Hashtable attrs = new Hashtable();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return attrs;
    }

    /**
     * One attribute's value, or null where the element has none of that name.
     */
    public String getAttrValue(String name) {
        return (String) getAttrs().get(name);
    }
}

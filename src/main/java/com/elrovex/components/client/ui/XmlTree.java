/*
 * Mirrors the child nodes of an XML element as tree items, recursing depth first so each item
 * holds the items of its node's children. The element itself gets no item; only its children
 * appear at the top level.
 */
package com.elrovex.components.client.ui;

import com.google.gwt.user.client.ui.HasTreeItems;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;

/**
 * A tree of the nodes below an XML element: an element shows its name, a
 * text, CDATA or comment node its text. Each item's user object is its node.
 *
 */
public class XmlTree extends Tree {

    public XmlTree(Element element) {
        addNodes(this, element);
    }

    /**
     * Adds an item for each child of <em>node</em> to <em>parent</em>, and
     * below it the items of that child's children.
     */
    private void addNodes(HasTreeItems parent, Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            TreeItem item = new TreeItem();
            // setText, not HTML: node text may hold markup characters.
            item.setText(child.getNodeType() == Node.ELEMENT_NODE ? child.getNodeName() : child.getNodeValue());
            // The node is kept as the user object so a selection handler can get back to the XML
            // node behind an item.
            item.setUserObject(child);
            parent.addItem(item);
            addNodes(item, child);
        }
    }
}

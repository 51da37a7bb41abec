/*
 * Editor panel for one XML DOM node, with an attributes section above a content section.
 * setAttributes lists an element's attributes as name labels beside editable text boxes.
 * setContent shows the text of a text, CDATA or comment node in a text area. Each editing widget
 * gets a change listener that writes the edited value back into the DOM node, so edits change the
 * parsed document in place. Both sections start hidden and are shown only when the given node has
 * something to display; the XML viewer calls both setters for each selected tree item.
 */
package com.elrovex.examples.xmlviewer.client;

import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.CharacterData;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;

import java.util.HashMap;
import java.util.Iterator;

public class XmlTagPanel extends Composite
{
    private TextArea contentArea;
    private VerticalPanel attributesPanel;
    private VerticalPanel contentPanel;
    /**
     * Column 0 holds the attribute name label and column 1 its value text box; the rows are
     * rebuilt on every setAttributes call.
     */
    private FlexTable attributeTable;
    // listener bound to the node currently shown in the content area
    private ContentValueChangeListener contentListener;

    public XmlTagPanel()
    {
        this.contentArea = new TextArea();
        this.attributesPanel = new VerticalPanel();
        this.contentPanel = new VerticalPanel();
        this.attributeTable = new FlexTable();

        VerticalPanel wrapper = new VerticalPanel();
        wrapper.addStyleName("elrovex-XmlTagPanel");

        // attributes panel
        attributesPanel.addStyleName("elrovex-XmlAttributesPanel");
        attributesPanel.add(new Label("Attributes"));

        attributeTable.addStyleName("elrovex-LeftAlignFill");
        // Hidden until setAttributes receives an element that has attributes.
        attributesPanel.setVisible(false);
        attributesPanel.add(attributeTable);

        // content panel
        contentPanel = new VerticalPanel();
        contentPanel.addStyleName("elrovex-XmlContentPanel");
        contentPanel.add(new Label("Content"));

        contentArea.addStyleName("elrovex-XmlContentTextArea");
        contentArea.setVisibleLines(4);
        contentPanel.add(contentArea);
        contentPanel.setVisible(false);

        // add everything to the wrapper
        wrapper.add(attributesPanel);
        wrapper.add(contentPanel);

        initWidget(wrapper);
    }

    public void clearAttributes()
    {
        int n = attributeTable.getRowCount();
        // Rows are removed from the last one down so the remaining indices stay valid as the table
        // shrinks; with three rows it removes 2, then 1, then 0.
        for (int i=n-1; i>=0; i--) attributeTable.removeRow(i);
    }

    /**
     * Empties only the text area; the content listener stays attached and the panel's visibility
     * is unchanged.
     */
    public void clearContent() { contentArea.setText(""); }

    public void clear()
    {
        clearAttributes();
        clearContent();
    }

    public void setAttributes(Node node)
    {
        // A non-element node has no attributes: the previous node's are cleared and hidden.
        if (node.getNodeType() != Node.ELEMENT_NODE)
        {
            clearAttributes();
            attributesPanel.setVisible(false);
            return;
        }

        // The old rows, with their text boxes and listeners, are dropped before the new rows are
        // built.
        clearAttributes();
        if (node.hasAttributes())
        {
            attributesPanel.setVisible(true);
            // Copying into a HashMap keyed by name makes the row order follow the map's iteration
            // order, not the document's attribute order.
            HashMap attrs = nodeMapToMap(node.getAttributes());
            // rc is the next free table row and is advanced once per attribute.
            int rc = 0;
            for (Iterator iter = attrs.keySet().iterator(); iter.hasNext();)
            {
                String k =(String)iter.next();
                String v = (String)attrs.get(k);

                // create widgets to associate with each attribute
                // name/value pair
                attributeTable.setWidget(rc, 0, new Label(k));
                TextBox tb = new TextBox();
                tb.setText(v);
                // The listener keeps the element and the attribute name rather than the attribute
                // node, and looks the attribute up again on each change.
                tb.addChangeListener(new AttributeValueChangeListener(node, k));
                attributeTable.setWidget(rc++, 1, tb );
            }
        }
        else
        {
            attributesPanel.setVisible(false);
        }
    }

    public void setContent(Node node)
    {
        int type = node.getNodeType();
        if (type != Node.COMMENT_NODE && type !=Node.TEXT_NODE &&
                type != Node.CDATA_SECTION_NODE)
        {
            // Any other node type hides the section without touching the text area or its
            // listener.
            contentPanel.setVisible(false);
            return;
        }

        // text, cdata and comment nodes can be cast to CharacterData
        CharacterData charData = (CharacterData)node;
        String content = charData.getData();
        // A null or empty text also hides the section and leaves the text area as it was.
        if (content==null || content.length()==0)
        {
            contentPanel.setVisible(false);
        }
        else
        {
            contentArea.setText(content);
            // Only one content listener is attached at a time, and it is bound to the node now
            // shown, so an edit never writes into a node shown earlier.
            if (contentListener != null) contentArea.removeChangeListener(contentListener);
            contentListener = new ContentValueChangeListener(node);
            contentArea.addChangeListener(contentListener);
            contentPanel.setVisible(true);
        }
    }

    class AttributeValueChangeListener implements ChangeListener
    {
        private Node node;
        private String attrName;

        public AttributeValueChangeListener(Node node, String attrName)
        {
            this.node = node;
            this.attrName = attrName;
        }

        /**
         * Runs when the text box commits a change and sets the named attribute on the stored
         * element to the box's text.
         */
        public void onChange(Widget w)
        {
            NamedNodeMap attrs = node.getAttributes();
            Node attr = attrs.getNamedItem(attrName);
            TextBox tb = (TextBox)w;
            attr.setNodeValue(tb.getText());
        }
    }

    class ContentValueChangeListener implements ChangeListener
    {
        private Node node;

        public ContentValueChangeListener(Node node)
        {
            this.node = node;
        }

        public void onChange(Widget w)
        {
            TextArea tb = (TextArea)w;
            // The whole text of the area becomes the node's new value.
            node.setNodeValue(tb.getText());
        }
    }

    /**
     * Copies each item's node name and value; a name seen again keeps its last value, and an empty
     * node map gives an empty map.
     */
    private HashMap nodeMapToMap(NamedNodeMap nodeMap)
    {
        HashMap map = new HashMap();
        for (int i=0; i<nodeMap.getLength(); i++)
        {
            Node node = nodeMap.item(i);
            map.put(node.getNodeName(), node.getNodeValue());
        }

        return map;
    }
}

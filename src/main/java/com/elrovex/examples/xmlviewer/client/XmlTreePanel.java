/*
 * Declares an empty class in the XML viewer package with no members.
 */
package com.elrovex.examples.xmlviewer.client;

public class XmlTreePanel
{

}

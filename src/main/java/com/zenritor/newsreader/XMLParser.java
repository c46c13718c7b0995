/*
 * Parses the server's XML reply into a DOM tree and reads single child values from its elements.
 * LoadingTask calls getDomElement once per reply, then getValue for each field of every
 * news_header.
 */
package com.zenritor.newsreader;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	/** Parsuje odpowiedź serwera do drzewa DOM **/
	public Document getDomElement(String xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			// Both parser failures become IOException, so callers need a single catch for network
			// and parse errors.
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}
	}

	/** Tekst (także CDATA) pierwszego elementu o tej nazwie, "" gdy go brak **/
	public String getValue(Element e, String name) {
		// Only direct children are searched. An element of the same name nested deeper is not
		// found. For example, getValue(e, "cat") on <news_header><cat>Słońce</cat></news_header>
		// gives "Słońce".
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				return n.getTextContent();
			}
		}
		return "";
	}
}

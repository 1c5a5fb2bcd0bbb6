/*
 * Holds the DOM that the parser builds and turns it into text when asked: write runs an identity
 * transform with indentation on, straight into the caller's stream.
 */
package com.selnenia.parserengine.util;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The parser engine's output: the values taken from a collection, as XML.
 */
public class XMLDocument {

	private final Document document;

	private static final LassoLogger log = new LassoLogger(XMLDocument.class);

	public XMLDocument(Document document) {
		this.document = document;
	}

	public void write(OutputStream out) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			log.error("Unable to write the parsed document: " + e.getMessage());
			ParserLogger.log("Unable to write the parsed document: " + e.getMessage());
		}
	}
}

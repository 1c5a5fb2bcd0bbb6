package com.selnenia.parserengine.parser;

import com.selnenia.parserengine.util.ParserLogger;
import com.selnenia.parserengine.util.XMLDocument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parser engine: turns a switch collection (the console transcript, each
 * command after its prompt "console#show version") into XML, as a template
 * describes it:
 * <pre>
 * &lt;template root="PowerConnectSwitch"&gt;
 *   &lt;section command="show version" element="Version"&gt;
 *     &lt;field name="Software" regex="SW version\s+(\S+)"/&gt;
 *     &lt;row name="Unit" regex="^(\d+)\s+(\S+)" columns="UnitID,Software"/&gt;
 *   &lt;/section&gt;
 * &lt;/template&gt;
 * </pre>
 * A field takes the first group of its first match; a row gives one element
 * per match, with one child per column (group). Regular expressions are
 * applied line by line (MULTILINE) to the output of the section's command.
 */
public class Parser {

	private final String templateXml;
	private final File input;

	public Parser(String templateXml, File input) {
		this.templateXml = templateXml;
		this.input = input;
	}

	public XMLDocument parse() throws Exception {
		ParserLogger.log("Parsing " + input + " with template " + templateXml);
		String collection = new String(Files.readAllBytes(input.toPath()), StandardCharsets.UTF_8);

		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Element template = builder.parse(new File(templateXml)).getDocumentElement();

		Document output = builder.newDocument();
		Element root = output.createElement(template.getAttribute("root"));
		output.appendChild(root);

		NodeList sections = template.getElementsByTagName("section");
		for (int i = 0; i < sections.getLength(); i++) {
			Element section = (Element) sections.item(i);
			String command = section.getAttribute("command");
			String text = getCommandOutput(collection, command);
			if (text == null) {
				ParserLogger.log("No output of '" + command + "' in the collection");
				continue;
			}
			Element sectionElement = output.createElement(section.getAttribute("element"));
			root.appendChild(sectionElement);

			NodeList fields = section.getElementsByTagName("field");
			for (int f = 0; f < fields.getLength(); f++) {
				Element field = (Element) fields.item(f);
				Matcher m = Pattern.compile(field.getAttribute("regex"), Pattern.MULTILINE).matcher(text);
				if (m.find()) {
					addValue(sectionElement, field.getAttribute("name"), m.group(1));
				} else {
					ParserLogger.log("'" + command + "': no match for " + field.getAttribute("name"));
				}
			}

			NodeList rows = section.getElementsByTagName("row");
			for (int r = 0; r < rows.getLength(); r++) {
				Element row = (Element) rows.item(r);
				String[] columns = row.getAttribute("columns").split(",");
				Matcher m = Pattern.compile(row.getAttribute("regex"), Pattern.MULTILINE).matcher(text);
				while (m.find()) {
					Element rowElement = output.createElement(row.getAttribute("name"));
					sectionElement.appendChild(rowElement);
					for (int c = 0; c < columns.length; c++) {
						addValue(rowElement, columns[c].trim(), m.group(c + 1));
					}
				}
			}
		}
		ParserLogger.log("Parsing of " + input.getName() + " completed");
		return new XMLDocument(output);
	}

	/**
	 * @return the lines between the prompt line of the command and the next
	 *         prompt, null when the command is not in the collection
	 */
	private String getCommandOutput(String collection, String command) {
		Matcher start = Pattern.compile("^(\\S+#)[ \\t]*" + Pattern.quote(command) + "[ \\t]*\\r?$", Pattern.MULTILINE)
				.matcher(collection);
		if (!start.find()) {
			return null;
		}
		Matcher next = Pattern.compile("^" + Pattern.quote(start.group(1)), Pattern.MULTILINE).matcher(collection);
		int end = next.find(start.end()) ? next.start() : collection.length();
		return collection.substring(start.end(), end);
	}

	private void addValue(Element parent, String name, String value) {
		Element element = parent.getOwnerDocument().createElement(name);
		element.setTextContent(value == null ? "" : value.trim());
		parent.appendChild(element);
	}
}

package xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Parses an XML stream with SAX; each parse runs through a fresh handler from createHandler.
 */
public abstract class BaseParser {

	protected abstract BaseHandler createHandler();

	public void parse(InputStream stream) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness fills localName, which BaseHandler prefers over the prefixed
			// qName.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, createHandler());
		} catch (ParserConfigurationException | SAXException e) {
			// Wrapping leaves IOException as the only checked exception callers handle.
			throw new IOException(e);
		}
	}
}

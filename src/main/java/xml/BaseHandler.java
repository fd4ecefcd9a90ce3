package xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that hands on each opening element with its attributes, and each closing element
 * with the (trimmed) text read since the last tag.
 */
public abstract class BaseHandler extends DefaultHandler {

	private final StringBuilder text = new StringBuilder();

	protected abstract void startElement(String localName, Attributes attributes);

	protected abstract void handleText(String localName, String text);

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing here drops text read before a child element, so a parent gets only the text
		// after its last child.
		text.setLength(0);
		// localName is empty when the parser isn't namespace-aware; qName is used then.
		startElement(localName.isEmpty() ? qName : localName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run over several calls, hence the append.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		handleText(localName.isEmpty() ? qName : localName, text.toString().trim());
		text.setLength(0);
	}
}

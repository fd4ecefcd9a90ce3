/*
 * Gives the parser base class a ContentsParser wired to the model from setModel, which must be set
 * before the handler is created.
 */
package app.contents;

import xml.BaseHandler;
import xml.BaseParser;

public class ContentsParserFactory extends BaseParser {

	private ContentsModel model;

	@Override
	protected BaseHandler createHandler() {
		ContentsParser parser = new ContentsParser();
		parser.setModel(model);
		return parser;
	}

	public void setModel(ContentsModel model) {
		this.model = model;
	}

}

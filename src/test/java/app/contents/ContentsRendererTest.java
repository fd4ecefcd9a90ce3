/*
 * Loads the sample library from the assets folder and renders its main and songs screens as app
 * HTML. On the main screen it checks the page title and body style, a heading, and a reference
 * link with its click highlight. It also checks title, subtitle and reference text, a locked item,
 * an image block and a screen link. The songs screen must show no references and none of the main
 * screen's items.
 */
package app.contents;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

import html.OutputFormat;
import library.Library;

public class ContentsRendererTest {

	@Test
	public void rendersTheSampleScreens() throws IOException {
		// Library.load takes a function from asset name to stream; here each file is read from the
		// source assets folder.
		Library library = Library.load(name -> new FileInputStream("src/main/assets/" + name));
		ContentsModel model = library.getContentsModel();
		ContentsRenderer renderer = new ContentsRenderer(library, OutputFormat.APP);

		String html = renderer.renderScreen(model.getScreens().findScreen("main"));
		assertTrue(html.contains("<title>Contents - Contents</title>"));
		assertTrue(html.contains("body.contents { color: #222222; background-color: #FFFFFF; font-size: 18px; }"));
		assertTrue(html.contains("<div class=\"contents-heading-title\">Stories</div>"));
		assertTrue(html.contains("<a href=\"I-1\" class=\"contents-link contents-link-ref\" "
			+ "onclick=\"javascript:this.style.background='#CCE0FF';\">"));
		assertTrue(html.contains("<div class=\"contents-title\">The Beginning</div>"));
		assertTrue(html.contains("<div class=\"contents-subtitle\">The village by the river</div>"));
		assertTrue(html.contains("<div class=\"contents-ref\">Stories 1</div>"));
		// The Journey (STO 2) needs purchase: locked, and its reference is hidden.
		assertTrue(html.contains("<div class=\"contents-item-block contents-item-locked\" id=\"journey\">"));
		assertTrue(html.contains("<img class=\"contents-item-locked-image\" src=\"ic_lock_black_24.png\"/>"));
		assertFalse(html.contains("Stories 2"));
		assertTrue(html.contains("<div class=\"contents-image-block\" style=\"width:48px;\">\n"
			+ "<img class=\"contents-image\" src=\"contents-image.png\"/>"));
		// An item linking to a screen gets the contents-link-screen class instead of
		// contents-link-ref.
		assertTrue(html.contains("<a href=\"I-4\" class=\"contents-link contents-link-screen\""));

		html = renderer.renderScreen(model.getScreens().findScreen("songs"));
		assertTrue(html.contains("<div class=\"contents-title\">Song of the River</div>"));
		// No contents-ref block at all means no item on the songs screen shows a reference.
		assertFalse(html.contains("<div class=\"contents-ref\">"));
		assertFalse(html.contains("The Beginning"));
	}
}

/*
 * Parses contents XML through ContentsParserFactory into a ContentsModel. It reads the sample
 * asset and then a small inline document, and checks the model built. The checks cover screens, an
 * item shared by two screens, per-language titles, settings and link kinds. They also cover the
 * rules for forward references, duplicate ids and untitled screens.
 */
package app.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ContentsParserTest {

	/**
	 * The model is set on the factory before parse because parsing fills that same model, which
	 * the helper then returns.
	 */
	private static ContentsModel parse(InputStream in) throws IOException {
		ContentsModel model = new ContentsModel();
		ContentsParserFactory factory = new ContentsParserFactory();
		factory.setModel(model);
		factory.parse(in);
		return model;
	}

	@Test
	public void parsesTheSampleContents() throws IOException {
		// The path is relative, so this only runs with the module folder as the working directory.
		ContentsModel model = parse(new FileInputStream("src/main/assets/contents.xml"));

		assertEquals(TitleType.SCREEN_TITLE, model.getTitleType());
		assertEquals("Sommaire", model.getTitles().getText("fr"));
		assertEquals(2, model.getScreens().size());
		ContentsScreen main = model.getScreens().findScreen("main");
		ContentsScreen songs = model.getScreens().findScreen("songs");
		assertEquals(5, main.getItems().size());
		assertEquals("true", main.getSettings().getString("show-titles"));
		// Asked for French, the songs screen resolves to the title "Songs".
		assertEquals("Songs", model.resolveTitle(songs, "fr", null));
		// The about item is one object on both screens.
		assertSame(main.getItems().findItem("about"), songs.getItems().findItem("about"));

		ContentsItem item = model.findItem("beginning");
		assertEquals("Le commencement", item.getTitles().getText("fr"));
		assertTrue(item.hasSubtitle());
		assertEquals("STO", item.getReference().getBookId());
		assertEquals("48px", model.findItem("songs").getSettings().getString("image-width"));
		assertEquals(LinkType.LINK_TO_SCREEN, model.findItem("songs").getLinkType());
		assertEquals(LinkLocation.ABOUT, model.findItem("about").getLinkLocation());
		assertTrue(model.findItem("stories").isHeading());
	}

	@Test
	public void appliesTheItemRules() throws IOException {
		// Screen s refers to item a before any contents-item defines it. A second contents-item
		// reuses id a, and the first one pairs a screen link type with a website location.
		String xml = "<contents><contents-screen id=\"s\"><item id=\"a\"/></contents-screen>"
			+ "<contents-item id=\"a\"><title>First</title><link type=\"screen\" location=\"website\"/></contents-item>"
			+ "<contents-item id=\"a\"><title>Second</title></contents-item></contents>";
		ContentsModel model = parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		// Referenced before it was defined: dropped from the screen.
		assertTrue(model.getScreens().findScreen("s").getItems().isEmpty());
		// A location overrides the link type.
		assertEquals(LinkType.LINK_TO_OTHER, model.findItem("a").getLinkType());
		// The duplicate id is renumbered.
		assertEquals("Second", model.findItem("1").getTitles().getDefaultText());
		// Only the second definition was renumbered, taking id 1, so no id 2 was handed out.
		assertNull(model.findItem("2"));
		// A screen with no title is numbered.
		assertEquals("1", model.getScreens().createScreen(null).getTitle());
	}
}

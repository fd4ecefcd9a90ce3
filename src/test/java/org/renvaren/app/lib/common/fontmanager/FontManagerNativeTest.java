/*
 * Calls FontManagerNative.initialize directly on the JVM, which needs the native library found on
 * java.library.path. A call with font bytes must return without throwing. A call with null data
 * must throw a NullPointerException carrying the native side's message.
 */
package org.renvaren.app.lib.common.fontmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

// Runs against the stand-in library stubs/native/fntmangr.c, which the build puts on java.library.path.
public class FontManagerNativeTest {
    @Test
    public void initializeLoadsTheLibraryAndRunsTheNativeCall() {
        FontManagerNative.initialize(new byte[] { 1, 2, 3 }, 7);
    }

    @Test
    public void nullFontDataThrowsFromTheNativeCall() {
        NullPointerException e = assertThrows(NullPointerException.class, () -> FontManagerNative.initialize(null, 7));
        assertEquals("initMobile: font data is null", e.getMessage());
    }
}

/*
 * Bridges Java to a native font library: initialize makes sure the library is loaded, then passes
 * both arguments unchanged to the native initMobile method.
 */
package org.renvaren.app.lib.common.fontmanager;

import util.TextValidator;

public abstract class FontManagerNative {
    private static String libraryPath;
    private static boolean loaded = false;

    public static void initialize(byte[] fontGRWebLink, int smpBibleBookNum) {
        ensureLoaded();
        initMobile(fontGRWebLink, smpBibleBookNum);
    }

    // Loads the native library once, from an explicit path if one is set
    private static void ensureLoaded() {
        if (!loaded) {
            if (TextValidator.isNotEmpty(libraryPath))
                System.load(libraryPath);
            else
                System.loadLibrary("fntmangr");
            loaded = true;
        }
    }

    /**
     * Being public, this can be called without initialize; in that case the library must already
     * be loaded, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void initMobile(byte[] fontGRWebLink, int smpBibleBookNum);
}

package app.model;

import java.util.ArrayList;

/**
 * The sizes of one image: the one that fits a space best is chosen.
 */
public class ImageSet extends ArrayList<ImageRef> {

    /**
     * Returns the smallest image at least as large as the given size, or null when none is.
     */
    public ImageRef getBestFit(int width, int height) {
        ImageRef best = null;
        for (ImageRef image : this) {
            // Only width decides which fitting image is smaller, and on equal widths the earlier
            // one stays. For example, with 48, 96 and 192 square images and a request of 64x64,
            // the 96 image is chosen.
            if (image.getWidth() >= width && image.getHeight() >= height
                    && (best == null || image.getWidth() < best.getWidth())) {
                best = image;
            }
        }
        return best;
    }

    /**
     * Returns the first image, or null when there is none.
     */
    public ImageRef getDefault() {
        return isEmpty() ? null : get(0);
    }
}

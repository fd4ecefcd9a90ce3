/*
 * Builds Android colour-matrix filters from brightness, contrast, saturation and hue settings.
 * Each apply method clamps its value to a symmetric range and returns unchanged at zero. Otherwise
 * it post-concatenates one 5x4 matrix onto the caller's ColorMatrix, so the order of calls fixes
 * the order in which the effects reach a pixel. createFilter chains all four into one
 * ColorMatrixColorFilter.
 */
package audio.ui;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public abstract class ImageFilters {
	// Contrast curve for positive values, indexed by the clamped value 0..100
	private static double[] curveTable = { 0.0D, 0.01D, 0.02D, 0.04D, 0.05D, 0.06D, 0.07D, 0.08D, 0.1D, 0.11D, 0.12D, 0.14D, 0.15D, 0.16D, 0.17D, 0.18D, 0.2D, 0.21D, 0.22D, 0.24D, 0.25D, 0.27D, 0.28D, 0.3D, 0.32D, 0.34D, 0.36D, 0.38D, 0.4D, 0.42D, 0.44D, 0.46D, 0.48D, 0.5D, 0.53D, 0.56D, 0.59D, 0.62D, 0.65D, 0.68D, 0.71D, 0.74D, 0.77D, 0.8D, 0.83D, 0.86D, 0.89D, 0.92D, 0.95D, 0.98D, 1.0D, 1.06D, 1.12D, 1.18D, 1.24D, 1.3D, 1.36D, 1.42D, 1.48D, 1.54D, 1.6D, 1.66D, 1.72D, 1.78D, 1.84D, 1.9D, 1.96D, 2.0D, 2.12D, 2.25D, 2.37D, 2.5D, 2.62D, 2.75D, 2.87D, 3.0D, 3.2D, 3.4D, 3.6D, 3.8D, 4.0D, 4.3D, 4.7D, 4.9D, 5.0D, 5.5D, 6.0D, 6.5D, 6.8D, 7.0D, 7.3D, 7.5D, 7.8D, 8.0D, 8.4D, 8.7D, 9.0D, 9.4D, 9.6D, 9.8D, 10.0D };

	public static void applyBrightness(ColorMatrix cm, float value) {
		value = clamp(value, 100.0f);

		if (value == 0.0F) {
			return;
		}

		// Only the offset column changes: value is added to red, green and blue, so 40 lifts each
		// channel by 40 in 0..255 units.
		float[] mat = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, value, 0.0F, 1.0F, 0.0F, 0.0F, value, 0.0F, 0.0F, 1.0F, 0.0F, value, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F };
		ColorMatrix matrix = new ColorMatrix(mat);
		cm.postConcat(matrix);
	}

	public static ColorFilter createFilter(int brightness, int contrast, int saturation, int hue) {
		ColorMatrix cm = new ColorMatrix();
		// postConcat applies each new matrix after those already in cm, so pixels see hue, then
		// contrast, then brightness, then saturation.
		applyHue(cm, hue);
		applyContrast(cm, contrast);
		applyBrightness(cm, brightness);
		applySaturation(cm, saturation);
		return new ColorMatrixColorFilter(cm);
	}

	public static void applyContrast(ColorMatrix cm, int value) {
		float c, t;
		value = (int) clamp(value, 100.0f);

		if (value == 0) {
			return;
		}

		// Negative values map linearly, so -50 gives c = -0.5; positive values read the curve, so
		// 50 gives c = 1.0.
		if (value < 0) {
			c = value / 100.f;
		} else {
			float mod = value % 1;

			if (mod == 0) {
				c = (float) curveTable[value];
			} else {
				c = (float) (curveTable[value] * (1 - mod) + curveTable[value + 1] * mod);
			}
		}

		// Scale and offset keep the level 63.5 fixed: c = 1.0 gives level 254, scale 2 and t
		// -63.5, while c = -0.5 gives scale 0.5 and t 31.75.
		float level = c * 127 + 127;
		float scale = level / 127;
		t = (127 - level) * .5f;
		float[] mat = new float[] { scale, 0, 0, 0, t, 0, scale, 0, 0, t, 0, 0, scale, 0, t, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		ColorMatrix matrix = new ColorMatrix(mat);
		cm.postConcat(matrix);
	}

	public static void applyHue(ColorMatrix cm, float value) {
		// Degrees are clamped to -180..180 and turned into radians, so 90 becomes about 1.571.
		value = clamp(value, 180) / 180F * (float) Math.PI;

		if (value == 0) {
			return;
		}

		float cosVal = (float) Math.cos(value);
		float sinVal = (float) Math.sin(value);
		float[] mat = new float[] { .213F + cosVal * .787F + sinVal * -.213F, .715F + cosVal * -.715F + sinVal * -.715F, .072F + cosVal * -.072F + sinVal * .928F, 0, 0, .213F + cosVal * -.213F + sinVal * .143F, .715F + cosVal * .285F + sinVal * .140F, .072F + cosVal * -.072F + sinVal * -.283F, 0, 0, .213F + cosVal * -.213F + sinVal * -.787F, .715F + cosVal * -.715F + sinVal * .715F, .072F + cosVal * .928F + sinVal * .072F, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		ColorMatrix matrix = new ColorMatrix(mat);
		cm.postConcat(matrix);
	}

	public static void applySaturation(ColorMatrix cm, float value) {
		value = clamp(value, 100.0f);

		if (value == 0.0F) {
			return;
		}

		// Positive values boost up to fourfold and negative ones fade toward grey: 50 gives x =
		// 2.5, and -100 gives x = 0, where every row holds the same luminance weights.
		float x = 1 + ((value > 0) ? 3 * value / 100 : value / 100);
		float lumR = 0.3086f;
		float lumG = 0.6094f;
		float lumB = 0.082f;
		float[] mat = new float[] { lumR * (1 - x) + x, lumG * (1 - x), lumB * (1 - x), 0, 0, lumR * (1 - x), lumG * (1 - x) + x, lumB * (1 - x), 0, 0, lumR * (1 - x), lumG * (1 - x), lumB * (1 - x) + x, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		ColorMatrix matrix = new ColorMatrix(mat);
		cm.postConcat(matrix);
	}

	protected static float clamp(float value, float limit) {
		// Clamps into -limit..limit, e.g. clamp(150, 100) is 100 and clamp(-130, 100) is -100.
		return Math.min(limit, Math.max(-limit, value));
	}
}

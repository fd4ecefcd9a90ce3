package app.fragment;

import androidx.fragment.app.DialogFragment;

import app.font.Font;
import app.font.FontPicker;

/**
 * Dialog that lists the fonts to choose for a font setting.
 */
public class FontChooserDialog extends DialogFragment {

    private Font font;
    private FontPicker.Listener listener;

    public static FontChooserDialog newInstance(Font font) {
        FontChooserDialog dialog = new FontChooserDialog();
        dialog.font = font;
        return dialog;
    }

    public void setListener(FontPicker.Listener listener) {
        this.listener = listener;
    }
}

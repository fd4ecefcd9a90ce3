package app.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.font.Font;
import app.font.FontPicker;

/**
 * Dialog that lists the fonts to choose for a font setting: those in the app's assets
 * (fonts/&lt;family&gt;.ttf); the chosen family goes to the listener with the setting's key.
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> families = new ArrayList<>();
        try {
            // The asset list gives file names only, without the "fonts/" folder.
            for (String name : requireContext().getAssets().list("fonts")) {
                if (name.endsWith(".ttf")) {
                    // Drops the 4 characters of ".ttf": "Serif.ttf" gives "Serif".
                    families.add(name.substring(0, name.length() - 4));
                }
            }
        } catch (IOException e) {
            // No fonts in the assets: the list stays empty
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(families.toArray(new String[0]), families.indexOf(font.getFamily()),
                        (dialog, which) -> {
                            // The choice closes the dialog even when no listener is set.
                            dismiss();
                            if (listener != null) {
                                listener.onPairSet(font.getKey(), families.get(which));
                            }
                        })
                .create();
    }
}

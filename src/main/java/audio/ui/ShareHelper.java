/*
 * Builds ACTION_SEND intents and opens the system chooser with them. shareText puts the text in
 * the intent; shareAsFile first writes the text to the cache and passes a content URI. Both go
 * through createIntent, so the email and subject set earlier apply to every later share.
 */
package audio.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.session.AppHolder;
import util.TextValidator;

/**
 * Shares text, or a text file, through the apps that the user chooses.
 */
public class ShareHelper {

    private final Activity activity;
    private final AppHolder holder;
    private String email;
    private String subject;

    public ShareHelper(Activity activity, AppHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void shareText(String heading, String text) {
        Intent intent = createIntent();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, heading));
    }

    /**
     * Writes the text to a file with the given name in the app's cache and shares the file through
     * the app's file provider.
     */
    public void shareAsFile(String heading, String text, String filename) {
        // A file with the same name in the cache is overwritten, so repeated shares under one name
        // reuse it.
        File file = new File(activity.getCacheDir(), filename);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // If writing fails, nothing is shared and the caller is not told.
            return;
        }
        Intent intent = createIntent();
        intent.setType("text/plain");
        // The authority must match a FileProvider the app declares as its package name plus
        // ".files", and the file must lie in a path that provider exposes, or getUriForFile
        // throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".files", file));
        // Lets the chosen app read the URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, heading));
    }

    private Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (TextValidator.hasText(email)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        // When no subject is set, the subject is the app's name in the interface language.
        intent.putExtra(Intent.EXTRA_SUBJECT, TextValidator.hasText(subject) ? subject : holder.getAppName());
        return intent;
    }
}

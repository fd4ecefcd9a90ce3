package app.player;

import android.content.Context;

import java.io.File;

import app.main.StorageManager;
import app.session.AppHolder;

/**
 * The app's media file resolver: in a source's folder, it also looks through the subfolders.
 */
public class FolderMediaResolver extends MediaFileResolver {

    public FolderMediaResolver(Context context, AppHolder holder, StorageManager storage) {
        super(context, holder, storage);
    }

    @Override
    protected String findInFolder(MediaRequest request, String folderPath) {
        return StorageManager.findFile(new File(folderPath), request.getName());
    }
}

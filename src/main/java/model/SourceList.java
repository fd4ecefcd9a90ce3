package model;

import java.util.ArrayList;

/**
 * The media sources of the app's definition.
 */
public class SourceList extends ArrayList<Source> {

    /**
     * Returns the source with the given id, or null.
     */
    public Source findById(String id) {
        for (Source source : this) {
            // Ids are compared with equals on each stored id, so every source needs a non-null id.
            if (source.getId().equals(id)) {
                return source;
            }
        }
        return null;
    }
}

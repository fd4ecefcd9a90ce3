package app.annotations;

import java.util.ArrayList;

/**
 * A list of annotations.
 */
public class AnnotationList extends ArrayList<Annotation> {
}

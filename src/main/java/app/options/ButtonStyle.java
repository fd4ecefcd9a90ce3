package app.options;

/**
 * How the play/pause button draws its icon: a plain arrow, or inside a filled or outlined circle.
 */
public enum ButtonStyle {
    ARROW,
    FILLED_CIRCLE,
    OUTLINE_CIRCLE
}

package audio.ui;

/**
 * A laid-out item whose edges a BoundsListener is told about.
 */
public interface ItemLayout {
}

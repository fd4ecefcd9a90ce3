package app.base;

/**
 * Marker interface shared by the functional interfaces of app.functions.
 */
public interface BaseFunction {
}

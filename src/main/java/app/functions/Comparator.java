/*
 * Extends BaseFunction only; it declares no comparison method here.
 */
package app.functions;

import app.base.BaseFunction;

public interface Comparator extends BaseFunction {
}

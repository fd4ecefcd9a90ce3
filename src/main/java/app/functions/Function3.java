/*
 * Three-argument function whose single method is named apply, returning Object.
 */
package app.functions;

import app.base.BaseFunction;

public interface Function3 extends BaseFunction {
    Object apply(Object arg1, Object arg2, Object arg3);
}

/*
 * Function with no arguments; invoke returns an untyped Object result.
 */
package app.functions;

import app.base.BaseFunction;

public interface Function0 extends BaseFunction {
    Object invoke();
}

/*
 * Function of two Object arguments that returns an Object.
 */
package app.functions;

import app.base.BaseFunction;

public interface Function2 extends BaseFunction {
    Object invoke(Object arg1, Object arg2);
}

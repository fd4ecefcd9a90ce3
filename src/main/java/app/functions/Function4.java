/*
 * Function of four Object arguments that returns an Object.
 */
package app.functions;

import app.base.BaseFunction;

public interface Function4 extends BaseFunction {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}

/*
 * Function of one Object argument that returns an Object.
 */
package app.functions;

import app.base.BaseFunction;

public interface Function1 extends BaseFunction {
    Object invoke(Object arg);
}

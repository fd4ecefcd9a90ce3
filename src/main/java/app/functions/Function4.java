package app.functions;

import app.base.BaseFunction;

/**
 * Four-argument callable; arguments and result are untyped Objects.
 */
public interface Function4 extends BaseFunction {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}

/*
 * Type that extends BaseFunction without adding any methods.
 */
package app.functions;

import app.base.BaseFunction;

public interface Provider extends BaseFunction {
}

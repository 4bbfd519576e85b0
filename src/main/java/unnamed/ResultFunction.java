/*
 * A one-method function: saveSubscriptionConfig takes a result and returns an object.
 */
package unnamed;

public interface ResultFunction {
    Object saveSubscriptionConfig(Object result);
}

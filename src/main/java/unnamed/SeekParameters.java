/*
 * An empty final class whose instances carry no state or behaviour.
 */
package unnamed;

public final class SeekParameters {
}

/*
 * A ConfigCallback under another name, adding no methods of its own.
 */
package unnamed;

public interface ResultHandler extends ConfigCallback {
}

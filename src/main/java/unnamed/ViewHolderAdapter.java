/*
 * Holds one ViewSource, whose createHandler makes handlers, in a final field.
 */
package unnamed;

public final class ViewHolderAdapter {
    public final ViewSource source;

    public ViewHolderAdapter(ViewSource source) {
        this.source = source;
    }
}

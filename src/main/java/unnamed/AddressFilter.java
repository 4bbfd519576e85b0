/*
 * Answers, as a Boolean, whether an address is IPv4, through one shared instance.
 */
package unnamed;

import java.net.Inet4Address;
import java.util.function.Function;

/** Keeps IPv4 addresses. */
public final class AddressFilter implements Function<Object, Object> {
    public static final AddressFilter INSTANCE = new AddressFilter();

    @Override
    public final Object apply(Object address) {
        // A null input gives false, since instanceof never matches null.
        return address instanceof Inet4Address;
    }
}

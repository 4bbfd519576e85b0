package unnamed;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.function.Function;

/**
 * The steps that find the LAN address. 22 keeps network interfaces that are up and not loopback,
 * 23 turns an interface into its addresses, 24 keeps site-local (LAN) addresses.
 */
public final class SimpleFunction implements Function<Object, Object> {
    public final int kind;

    public SimpleFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 22: {
                NetworkInterface networkInterface = (NetworkInterface) value;
                try {
                    return networkInterface.isUp() && !networkInterface.isLoopback();
                } catch (Exception e) {
                    return false;
                }
            }
            case 23:
                return Collections.list(((NetworkInterface) value).getInetAddresses()).iterator();
            default: {
                InetAddress address = (InetAddress) value;
                return !address.isLoopbackAddress() && address.isSiteLocalAddress();
            }
        }
    }

    /** A layout lacks a view its binding needs. */
    public static void reportMissingView(String message) {
        throw new NullPointerException(message);
    }
}

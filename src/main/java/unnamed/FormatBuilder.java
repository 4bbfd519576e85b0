package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A function object. Built with an owner (VodSiteClient.buildQueryUrl) it turns a query
 * parameter entry into "key=value", both URL-encoded as UTF-8. Built with a kind it only marks
 * the builder of a default TrackFormat.
 */
public final class FormatBuilder implements Mapper {
    public final int kind;
    public final Object owner;

    public FormatBuilder(int kind) {
        this.kind = kind;
        this.owner = null;
    }

    public FormatBuilder(Object owner) {
        this.kind = 0;
        this.owner = owner;
    }

    @Override
    public Object apply(Object input) {
        Map.Entry entry = (Map.Entry) input;
        try {
            return URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8") + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

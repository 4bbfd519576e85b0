/*
 * Supplies a Bundle of extras to callers through one getter.
 */
package unnamed;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getExtras();
}

/*
 * Queries the content providers that answer the emoji font intent, takes the first one that
 * belongs to a system app, and packs its authority, package name and signing certificates into a
 * font request for an emoji config.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SupportUtils {
    /**
     * Finds the emoji font provider installed with the system and returns a config that loads its
     * font, or null when the device has none.
     */
    public static EmojiConfig loadFontProvider(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo provider = resolveInfo.providerInfo;
            // Providers without application info, or not flagged as system apps, are skipped; if
            // none is left, the loop ends and null is returned.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            // getPackageInfo throws NameNotFoundException, which reaches the caller, when the
            // provider's package is not found.
            Signature[] signatures = packageManager.getPackageInfo(provider.packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : signatures) {
                certificates.add(signature.toByteArray());
            }
            // All of the package's signatures form one certificate set, the only entry in the
            // outer list.
            FontRequest request = new FontRequest(provider.authority, provider.packageName,
                    "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new EmojiConfig(new FontMetadataLoader(context, request));
        }
        return null;
    }
}

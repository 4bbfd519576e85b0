package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Executor;

/**
 * Fetches the requested font from its font provider on the executor and hands the font file's
 * bytes to the callback. The executor is set by the caller under lock before load.
 */
public final class FontMetadataLoader implements MetadataLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public final void load(LoadCallback callback) {
        Executor executor;
        synchronized (this.lock) {
            executor = this.executor;
        }
        executor.execute(() -> {
            ByteBuffer fontData;
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(this.context, null, this.request);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                FontsContract.FontInfo[] fonts = result.getFonts();
                if (fonts == null || fonts.length == 0) {
                    throw new RuntimeException("fetchFonts failed (empty result)");
                }
                if (fonts[0].getResultCode() != FontsContract.Columns.RESULT_CODE_OK) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + fonts[0].getResultCode() + ")");
                }
                try (ParcelFileDescriptor descriptor = this.context.getContentResolver().openFileDescriptor(fonts[0].getUri(), "r");
                     FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                    FileChannel channel = input.getChannel();
                    fontData = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                }
            } catch (Throwable error) {
                callback.onFailed(error);
                return;
            }
            callback.onLoaded(fontData);
        });
    }
}

package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

import java.util.List;

/**
 * UI steps posted from background work, chosen by kind. 0 (ImageView, url, Bitmap, Mapper): hands
 * a loaded poster to its callback unless the view now waits for another address (its tag).
 * 1 (Dialog, RowViews, List of MediaItem, MainActivity): lists the media files in the dialog.
 * 2 (Dialog, MediaItem, null, MainActivity) is the click listener of one listed file: it closes
 * the dialog and plays the file.
 */
public final class UiRunnable implements Runnable, View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public UiRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ImageView view = (ImageView) first;
                String url = (String) second;
                Bitmap bitmap = (Bitmap) third;
                Mapper callback = (Mapper) fourth;
                Object tag = view.getTag();
                if (tag == null || url.equals(tag)) {
                    callback.apply(bitmap);
                }
                return;
            }
            default: {
                Dialog dialog = (Dialog) first;
                RowViews views = (RowViews) second;
                List items = (List) third;
                MainActivity activity = (MainActivity) fourth;
                LinearLayout container = views.container;
                container.removeAllViews();
                if (items.isEmpty()) {
                    views.titleView.setText("未找到本机或USB媒体文件");
                    return;
                }
                views.titleView.setText("本机与USB媒体（" + items.size() + "）");
                int pad = DensityScaler.dpToPx(activity, 10);
                for (Object o : items) {
                    MediaItem item = (MediaItem) o;
                    TextView row = new TextView(activity);
                    row.setText(item.name);
                    row.setTextColor(activity.getResources().getColor(R.color.text_primary, null));
                    row.setTextSize(17f);
                    row.setPadding(pad, pad, pad, pad);
                    row.setBackgroundResource(R.drawable.bg_button);
                    row.setFocusable(true);
                    row.setClickable(true);
                    row.setOnClickListener(new UiRunnable(dialog, item, null, activity, 2));
                    container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                return;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = (Dialog) first;
        MediaItem item = (MediaItem) second;
        MainActivity activity = (MainActivity) fourth;
        dialog.dismiss();
        activity.playLocalUri(item.uri);
    }
}

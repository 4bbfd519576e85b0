package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.diyvodtv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The video grid: each cell shows the poster over the title. Clicking a cell hands its VideoItem
 * to clickHandler. Posters come from ImageCache, or are loaded on imageExecutor (BackgroundTask 4).
 */
public final class VodAdapter extends RecyclerView.Adapter<VodAdapter.Holder> {
    public final ArrayList<VideoItem> items = new ArrayList<>();
    public final ResultHandler clickHandler;
    public final Executor imageExecutor;

    public VodAdapter(ResultHandler clickHandler, Executor imageExecutor) {
        this.clickHandler = clickHandler;
        this.imageExecutor = imageExecutor;
    }

    // Replaces the list; callers appending a page add to items and notify the inserted range.
    public void setItems(List<VideoItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityScaler.dpToPx(context, 4);
        cell.setPadding(pad, pad, pad, pad);
        cell.setBackgroundResource(R.drawable.bg_button);
        cell.setFocusable(true);
        cell.setClickable(true);

        ImageView poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(poster, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityScaler.dpToPx(context, 120)));

        TextView title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(context.getResources().getColor(R.color.text_primary, null));
        title.setTextSize(15f);
        title.setPadding(0, pad, 0, 0);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Holder holder = new Holder(cell, poster, title, clickHandler);
        cell.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem item = items.get(position);
        holder.item = item;
        holder.title.setText(item.title);
        String url = item.posterUrl;
        // The tag names the poster this view waits for; a late result for another one is dropped.
        holder.poster.setTag(url);
        holder.poster.setImageResource(R.drawable.poster_placeholder);
        if (StringUtils.isBlank(url)) return;
        Bitmap cached = ImageCache.cache.get(url);
        if (cached != null) {
            holder.poster.setImageBitmap(cached);
            return;
        }
        imageExecutor.execute(new BackgroundTask(holder, holder.poster, url));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One cell; it is also its click listener and the callback of its poster load. */
    public static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Mapper {
        public final ImageView poster;
        public final TextView title;
        public final ResultHandler clickHandler;
        public VideoItem item;

        public Holder(View itemView, ImageView poster, TextView title, ResultHandler clickHandler) {
            super(itemView);
            this.poster = poster;
            this.title = title;
            this.clickHandler = clickHandler;
        }

        @Override
        public void onClick(View view) {
            if (item != null) clickHandler.handle(item);
        }

        // A null bitmap (failed or undecodable) leaves the placeholder.
        @Override
        public Object apply(Object bitmap) {
            if (bitmap != null) poster.setImageBitmap((Bitmap) bitmap);
            return Unit.INSTANCE;
        }
    }
}

package unnamed;

import com.example.diyvod.MainActivity;

/** Receives the category list ("class") of an API for the API browser. */
public final class CategoryListCallback implements Mapper {
    public final MainActivity activity;
    public final VodSiteClient source;

    public CategoryListCallback(MainActivity activity, VodSiteClient source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public Object onVodLoaded(Object result) {
        MainActivity activity = this.activity;
        // A list for an API that is no longer selected is dropped.
        if (activity.currentSource != this.source || activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        Object value = ((ConfigRequest) result).value;
        if (value instanceof VodResponse) {
            activity.categories = ((VodResponse) value).categories;
        } else {
            activity.categories.clear();
            activity.showToast(1400L, "分类加载失败");
        }
        activity.showApiBrowser();
        return Unit.INSTANCE;
    }
}

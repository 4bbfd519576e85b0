/*
 * Holds one parsed listing page in final fields. categories and items are kept as the given lists,
 * and nothing checks pageIndex, totalCount or total against items.
 */
package unnamed;

import java.util.ArrayList;

/** One listing page: pageIndex ("page"), totalCount ("pagecount"), total, categories and items. */
public final class VodResponse {
    public final int pageIndex;
    public final int totalCount;
    public final int total;
    public final ArrayList<CategoryOption> categories;
    public final ArrayList<VideoItem> items;

    public VodResponse(int pageIndex, int totalCount, int total, ArrayList<CategoryOption> categories, ArrayList<VideoItem> items) {
        this.pageIndex = pageIndex;
        this.totalCount = totalCount;
        this.total = total;
        this.categories = categories;
        this.items = items;
    }
}

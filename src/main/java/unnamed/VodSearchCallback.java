/*
 * Applies the result of one VOD page load to MainActivity's state and views. Results whose
 * requestId, sessionId and source no longer match the activity's current ones are dropped. On
 * success it records the current and total pages, puts the items into the adapter, and updates the
 * empty view and loading hints. On error it shows a message. Every matching result clears
 * loadingMore and hides the loading view.
 */
package unnamed;

import android.view.View;

import com.example.diyvod.MainActivity;

import java.util.ArrayList;

public final class VodSearchCallback implements Mapper {

    public final MainActivity activity;
    public final VodSiteClient source;
    /**
     * These values are captured when the request starts and later compared with the activity's
     * current values to detect stale results.
     */
    public final int requestId, sessionId, pageNumber;
    public final boolean append;

    public VodSearchCallback(int requestId, MainActivity activity, int sessionId, VodSiteClient source, int pageNumber, boolean append) {
        this.requestId = requestId;
        this.activity = activity;
        this.sessionId = sessionId;
        this.source = source;
        this.pageNumber = pageNumber;
        this.append = append;
    }

    @Override
    public Object onVodLoaded(Object req) {
        ConfigRequest result = (ConfigRequest) req;
        MainActivity mainActivity = activity;
        // If another request, session or source has started since, this result changes nothing,
        // not even the loading view.
        if (this.requestId == mainActivity.currentRequestId && this.sessionId == mainActivity.currentSessionId && this.source == mainActivity.currentSource) {
            Object payload = result.value;
            if (!(payload instanceof ConfigError)) {
                VodResponse pageRes = (VodResponse) payload;
                ArrayList<VideoItem> newPage = pageRes.items;
                int loadedPage = pageRes.pageIndex;
                int reqPage = this.pageNumber;
                // The current page is the larger of the loaded and requested page. For example,
                // loaded 2 and requested 3 give 3.
                int resPage = (loadedPage >= reqPage) ? loadedPage : reqPage;
                mainActivity.currentPage = resPage;
                int totalPages = pageRes.totalCount;
                // Total pages is never allowed below the current page. For example, totalCount 0
                // while on page 3 records 3.
                if (totalPages < resPage) totalPages = resPage;
                mainActivity.totalPages = totalPages;
                VodAdapter adapter = mainActivity.vodAdapter;
                // When append is true, the page replaces the adapter's items and the pull refresh
                // stops. Otherwise the page is added after the existing items.
                if (this.append) {
                    if (adapter == null) {
                        // An unset lateinit-style property is reported here. The following throw
                        // stops execution from continuing with null.
                        Preconditions.throwUninitializedPropertyAccessException("vodAdapter");
                        throw null;
                    }
                    adapter.setItems(newPage);
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.refreshLayout.stopRefresh();
                } else {
                    if (adapter == null) {
                        Preconditions.throwUninitializedPropertyAccessException("vodAdapter");
                        throw null;
                    }
                    ArrayList<VideoItem> current = adapter.items;
                    // Insertion starts at the old size. For example, 20 items plus 10 new ones
                    // notify range (20, 10). An empty page sends no notification.
                    if (!newPage.isEmpty()) {
                        int start = current.size();
                        current.addAll(newPage);
                        adapter.notifier.notifyItemRangeInserted(start, newPage.size());
                    }
                }
                ActivityMainBinding binding = mainActivity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                adapter = mainActivity.vodAdapter;
                if (adapter == null) {
                    Preconditions.throwUninitializedPropertyAccessException("vodAdapter");
                    throw null;
                }
                // Shows "no data or invalid" when the list is empty and sourceName is blank, and
                // "no videos found" otherwise.
                binding.emptyView.setText(
                        adapter.items.size() == 0
                                && StringUtils.isBlank(mainActivity.sourceName) ? "无数据或无效" : "没有找到影片"
                );
                binding = mainActivity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View emptyView = binding.emptyView;
                adapter = mainActivity.vodAdapter;
                if (adapter == null) {
                    Preconditions.throwUninitializedPropertyAccessException("vodAdapter");
                    throw null;
                }
                // The empty view is visible only when the adapter holds no items.
                emptyView.setVisibility(adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
                mainActivity.updateLoadingState();
                if (this.append) {
                    adapter = mainActivity.vodAdapter;
                    if (adapter == null) {
                        Preconditions.throwUninitializedPropertyAccessException("vodAdapter");
                        throw null;
                    }
                }
                // The loading hint is skipped only when append is set, the list is empty and
                // sourceName is blank. In that case a message appears after 1800 ms instead.
                if (!this.append || adapter.items.size() != 0 || !StringUtils.isBlank(mainActivity.sourceName)) {
                    Runnable reset = mainActivity.loadMoreRunnable;
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.loadingMoreText.setText("正在加载第" + reqPage + "页");
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.loadingMoreText.setVisibility(View.VISIBLE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Any pending reset is removed before posting a new one, so repeated results
                    // leave one reset 1000 ms later rather than several.
                    binding.loadingMoreText.removeCallbacks(reset);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.loadingMoreText.postDelayed(reset, 1000L);
                } else {
                    mainActivity.showDelayedMessage(1800L,"无数据或无效");
                }
            }
            // Errors are detected through ConfigRequest.errorOf, separately from the ConfigError
            // type check above.
            if (ConfigRequest.errorOf(payload) != null) {
                // When append is set, the empty view is shown whatever the item count.
                if (this.append) {
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.emptyView.setText(
                            StringUtils.isBlank(mainActivity.sourceName) ? "无数据或无效" : "没有找到影片"
                    );
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
                // A named source reports that it does not support search; a blank one reports "no
                // data or invalid".
                if (!StringUtils.isBlank(mainActivity.sourceName)) {
                    mainActivity.showDelayedMessage(1800L,"该资源接口不支持搜索功能。");
                } else {
                    mainActivity.showDelayedMessage(1800L,"无数据或无效");
                }
            }
            // Runs for success and error alike, so another page load can start.
            mainActivity.loadingMore = false;
            ActivityMainBinding binding = mainActivity.binding;
            if (binding == null) {
                Preconditions.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.loadingView.setVisibility(View.GONE);
        }
        // Unit.INSTANCE is returned for current and stale results alike.
        return Unit.INSTANCE;
    }
}

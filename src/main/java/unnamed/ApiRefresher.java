/*
 * Holds four untyped fields that its two callbacks cast to different types, so what each field
 * means depends on which method runs. onResult applies the outcome of refreshing one interface. On
 * success it replaces the interface's API list with the fetched one, carrying over status and
 * note. On error it marks the interface invalid. Both paths save the activity's subscription list
 * and redraw the browser dialog. createTracks finds the smallest video track that still fills the
 * viewport and flags each track in the group as within or beyond that pixel budget.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Point;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class ApiRefresher implements ResultCallback, Mapper {
    public final Object state;
    public final Object activity;
    public final Object holder;
    public final Object view;

    public ApiRefresher(Object state, Object activity, Object holder, Object view) {
        this.state = state;
        this.activity = activity;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public Object onResult(Object result) {
        // In this callback, state is the interface being refreshed, activity the MainActivity,
        // holder the dialog's binding and view the dialog itself.
        InterfaceInfo iface = (InterfaceInfo) state;
        MainActivity activity = (MainActivity) this.activity;
        ArrayList subscriptions = activity.subscriptions;
        DialogTvInterfaceBrowserBinding holder = (DialogTvInterfaceBrowserBinding) this.holder;
        TextView tv = holder.summaryView;
        Dialog dialog = (Dialog) view;
        ConfigRequest request = (ConfigRequest) result;
        Object value = request.value;
        // A successful probe result is any value that is not a ConfigError.
        if (!(value instanceof ConfigError)) {
            ConfigProbeResult probeResult = (ConfigProbeResult) value;

            {
                iface.isValid = Boolean.TRUE;
                ArrayList existing = iface.apis;
                iface.latencyMs = probeResult.latencyMs;

                // The lookup map is sized from the current list and is never given fewer than 16
                // slots.
                int capacity = Capacities.mapCapacity(CollectionSizes.sizeOf(existing));
                if (capacity < 16) capacity = 16;
                LinkedHashMap map = new LinkedHashMap<>(capacity);
                for (Object item : existing) {
                    ApiInfo old = (ApiInfo) item;
                    String key = (StringUtils.trimEnd(StringUtils.trim(old.url).toString(), '/')).toLowerCase(Locale.ROOT);
                    map.put(key, old);
                }
                // The list object is emptied and refilled rather than replaced, so every holder of
                // iface.apis sees the new contents. The map keeps the old entries reachable for
                // matching.
                existing.clear();

                // Fetched entries keep the status and note of the old entry with the same path.
                ArrayList fetchedList = probeResult.apis;
                ArrayList dest = new ArrayList<>(CollectionSizes.sizeOf(fetchedList));
                int size = fetchedList.size();
                for (int i = 0; i < size; i++) {
                    ApiInfo fetched = (ApiInfo) fetchedList.get(i);
                    String key = (StringUtils.trimEnd(StringUtils.trim(fetched.url).toString(), '/')).toLowerCase(Locale.ROOT);
                    ApiInfo matched = (ApiInfo) map.get(key);
                    // Fetched entries with no match keep the status and note they arrived with.
                    if (matched != null) {
                        fetched.status = matched.status;
                        fetched.note = matched.note;
                    }
                    dest.add(fetched);
                }
                // The new list follows the fetched order, not the old one.
                existing.addAll(dest);

                SettingsRepository repo = activity.interfaceRepository;
                // An unset repository throws here, after the interface has already been changed in
                // memory but before anything is saved or shown.
                if (repo == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                repo.saveSubscriptions(subscriptions);
                // The summary shows the interface name and the new API count.
                tv.setText(iface.name + " · 共 " + existing.size() + " 个API");
                // Rebinding after the save redraws the dialog from the updated list.
                activity.bindTvInterfaceBrowser(holder, dialog);
                activity.showStatus("接口已刷新");
            }
        }

        // Runs when the request carries an error, and resets the interface to invalid.
        if (ConfigRequest.errorOf(value) != null) {
            iface.isValid = Boolean.FALSE;
            // A latency of -1 records the failed probe.
            iface.latencyMs = -1L;
            SettingsRepository repo = activity.interfaceRepository;
            if (repo == null) {
                Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                throw null;
            }
            repo.saveSubscriptions(subscriptions);
            tv.setText("接口无效或返回数据不正确");
            activity.bindTvInterfaceBrowser(holder, dialog);
            activity.showToast(1600L, "接口无效，未找到API影视资源");
            activity.showStatus("接口刷新失败");
        }

        // Both paths return Unit.INSTANCE, and the outcome is conveyed only through side effects.
        return Unit.INSTANCE;
    }

    @Override
    public TrackSelector createTracks(int representationIndex, TaskGroup representationGroup, int[] formatGroupSupport) {
        // In this callback, state is the track selection parameters, activity the group's display
        // name, holder the per-representation adaptive support flags and view an optional display
        // size.
        RequestContext parameters = (RequestContext) state;
        String formatGroupDisplayName = (String) activity;
        int[] adaptiveSupports = (int[]) holder;
        Point point = (Point) view;
        int adaptiveSupport = adaptiveSupports[representationIndex];
        int limitDisplayWidthPx;
        int limitDisplayHeightPx;
        // A non-null display size overrides the viewport size from the parameters.
        if (point != null) {
            limitDisplayWidthPx = point.x;
        } else {
            limitDisplayWidthPx = parameters.viewportWidth;
        }
        if (point != null) {
            limitDisplayHeightPx = point.y;
        } else {
            limitDisplayHeightPx = parameters.viewportHeight;
        }
        boolean orientationMayChange = parameters.orientationMayChange;

        int maxPixelsToRetainForViewport = Integer.MAX_VALUE;
        // If either dimension is Integer.MAX_VALUE there is no viewport limit. The budget then
        // stays at MAX_VALUE and every track passes.
        if (limitDisplayWidthPx != Integer.MAX_VALUE && limitDisplayHeightPx != Integer.MAX_VALUE) {
            for (int j = 0; j < representationGroup.length; j++) {
                Format fmt = representationGroup.tracks[j];
                int trackWidth = fmt.width;
                int trackHeight = fmt.height;
                if (trackWidth > 0 && trackHeight > 0) {
                    int maxWidth, maxHeight;
                    // When orientation may change and the track's landscape or portrait shape
                    // differs from the viewport's, the viewport is rotated by swapping its sides.
                    if (orientationMayChange && (trackWidth > trackHeight) != (limitDisplayWidthPx > limitDisplayHeightPx)) {
                        maxWidth = limitDisplayHeightPx;
                        maxHeight = limitDisplayWidthPx;
                    } else {
                        maxWidth = limitDisplayWidthPx;
                        maxHeight = limitDisplayHeightPx;
                    }
                    Point viewPort;
                    // Fits the viewport to the track's aspect ratio, rounding up. For a 1920x1080
                    // viewport and a 1280x720 track, 1280*1080 equals 720*1920, which gives 1920
                    // by ceil(1920*720/1280) = 1080.
                    if (trackWidth * maxHeight >= trackHeight * maxWidth) {
                        viewPort = new Point(maxWidth, MathUtils.ceilDivide(maxWidth * trackHeight, trackWidth));
                    } else {
                        viewPort = new Point(MathUtils.ceilDivide(maxHeight * trackWidth, trackHeight), maxHeight);
                    }
                    int trackPixels = trackWidth * trackHeight;
                    // A track qualifies if it reaches 98% of that fitted size on both sides, and
                    // the smallest qualifying pixel count becomes the budget. With a 1920x1080
                    // viewport, 1280x720 fails (1280 < 1881). 1920x1080 passes (1920 >= 1881, 1080
                    // >= 1058), which sets the budget to 2073600.
                    if (trackWidth >= (int) (viewPort.x * 0.98f) && trackHeight >= (int) (viewPort.y * 0.98f) && trackPixels < maxPixelsToRetainForViewport) {
                        maxPixelsToRetainForViewport = trackPixels;
                    }
                }
            }
        }

        // Create tasks for each track in the group.
        ListBuilder builder = TrackUtils.newBuilder();
        for (int i = 0; i < representationGroup.length; i++) {
            Format fmt = representationGroup.tracks[i];
            // Unknown dimensions give -1, which fails the budget whenever one was set.
            int pixelCount = fmt.width != -1 && fmt.height != -1 ? fmt.width * fmt.height : -1;
            // With the budget above, a 3840x2160 track is flagged false, while 1280x720 and
            // 1920x1080 are both flagged true.
            boolean withinPixelCount = maxPixelsToRetainForViewport == Integer.MAX_VALUE
                    || (pixelCount != -1 && pixelCount <= maxPixelsToRetainForViewport);

            // Each task gets its own format support from formatGroupSupport but shares the group's
            // adaptive support.
            builder.add(new TrackTask(representationIndex, representationGroup, i, parameters, formatGroupSupport[i], formatGroupDisplayName, adaptiveSupport, withinPixelCount));
        }
        return builder.build();
    }
}

/*
 * Ring buffer of time-stamped values held in parallel timestamp and value arrays, with head as the
 * oldest slot and size as the count. Adds must carry rising timestamps, or the queue is cleared
 * first; a full buffer doubles and is unwrapped so head becomes 0. pollAt removes every entry at
 * or before a time and returns the newest removed. Public entry points are synchronized;
 * removeFirst, ensureCapacity and pollBefore take no lock and are meant to run under it.
 * applyTypeface and the non-default constructors store other data in the same four fields.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class TimestampedQueue {
    public Object timestamps;
    public Object values;
    public int head;
    public int size;

    // Reuses the fields as the target view reference, the font state, the font weight and the style flags.
    public final void applyTypeface(Typeface typeface) {
        // Weight adjustment needs API 28 or later. A weight of -1 keeps the typeface unchanged,
        // and the ITALIC style flag requests italic.
        if (Build.VERSION.SDK_INT >= 28) {
            int weight = this.head;
            if (weight != -1) {
                typeface = TypefaceApi28.create(typeface, weight, (this.size & Typeface.ITALIC) != 0);
            }
        }

        // These casts hold only when the fields carry a view reference and font state, not the
        // queue arrays.
        FontState fontState = (FontState)this.values;
        Reference viewRef = (WeakReference)this.timestamps;
        // The typeface is stored in the font state even when the view is gone, but only while an
        // apply is pending.
        if (fontState.applyPending) {
            fontState.typeface = typeface;
            TextView textView = (TextView)viewRef.get();
            if (textView != null) {
                int style = fontState.style;
                // An attached view gets the change posted to its message queue instead of set at
                // once.
                if (textView.isAttachedToWindow()) {
                    textView.post(new ApplyTypefaceRunnable(textView, typeface, style));
                    return;
                }

                // Saved variation settings are cleared before setTypeface and put back after it.
                String fontVariationSettings = textView.getFontVariationSettings();
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontProvider.setFontVariationSettings(textView, null);
                }
                textView.setTypeface(typeface, style);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontProvider.setFontVariationSettings(textView, fontVariationSettings);
                }
            }
        }

    }

    public TimestampedQueue() {
        this.timestamps = new long[10];
        this.values = new Object[10];
    }

    public TimestampedQueue(int ignored) {
    }

    /**
     * The lengths are multiplied as longs so large arrays cannot overflow; for example 4
     * timestamps and 6 values pass, since 12 equals 12.
     */
    public TimestampedQueue(int head, float[] timestampsArray, float[] valuesArray, int size) {
        this.head = head;
        MathUtils2.checkArgument(timestampsArray.length * 3L == valuesArray.length * 2L);
        this.timestamps = timestampsArray;
        this.values = valuesArray;
        this.size = size;
    }

    public final synchronized void add(long timeUs, Object value) {
        if (this.size > 0) {
            // With head 8, size 4 and capacity 10, the newest slot is (8 + 4 - 1) % 10 = 1.
            int lastIndex = (this.head + this.size - 1) % ((Object[])this.values).length;
            // A timestamp equal to or older than the newest drops the whole queue, keeping
            // timestamps strictly rising.
            if (timeUs <= ((long[])this.timestamps)[lastIndex]) {
                this.clear();
            }
        }

        this.ensureCapacity();
        // ensureCapacity has just made room, so this slot is free.
        int index = (this.head + this.size) % ((Object[])this.values).length;
        ((long[])this.timestamps)[index] = timeUs;
        ((Object[])this.values)[index] = value;
        ++this.size;
    }

    public Object removeFirst() {
        boolean hasItems = false;
        if (this.size > 0) {
            hasItems = true;
        }

        MathUtils2.checkState(hasItems);
        Object[] valuesArray = (Object[])this.values;
        Object first = valuesArray[this.head];
        // The value slot is nulled so the array holds no reference to the removed value; the stale
        // timestamp is left since size no longer covers it.
        valuesArray[this.head] = null;
        this.head = (this.head + 1) % valuesArray.length;
        --this.size;
        return first;
    }

    public void ensureCapacity() {
        int capacity = ((Object[])this.values).length;
        // With head 7, size 10 and capacity 10, slots 7 to 9 move to 0 to 2 and slots 0 to 6 move
        // to 3 to 9 of a 20-slot array.
        if (this.size >= capacity) {
            int newCapacity = capacity * 2;
            long[] newTimestamps = new long[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int start = this.head;
            int tailLength = capacity - start;
            System.arraycopy((long[])this.timestamps, start, newTimestamps, 0, tailLength);
            System.arraycopy((Object[])this.values, this.head, newValues, 0, tailLength);
            int wrappedLength = this.head;
            if (wrappedLength > 0) {
                System.arraycopy((long[])this.timestamps, 0, newTimestamps, tailLength, wrappedLength);
                System.arraycopy((Object[])this.values, 0, newValues, tailLength, this.head);
            }

            this.timestamps = newTimestamps;
            this.values = newValues;
            this.head = 0;
        }

    }

    public final synchronized Object pollFirst() {
        Object first;
        // An empty queue yields null here rather than letting removeFirst's state check fail.
        if (this.size == 0) {
            first = null;
        } else {
            first = this.removeFirst();
        }

        return first;
    }

    public final synchronized Object pollAt(long timeUs) {
        return this.pollBefore(timeUs, true);
    }

    /**
     * Removes entries from the front while their timestamps are at or before timeUs and returns
     * the last one removed, or null if none. With onlyPast false it may also take one later entry
     * closer than the previous one: timestamps 10, 20, 30 at time 27 give deltas 17, 7 and -3, so
     * 30 is returned; at time 24, 30 is 6 away against 4, so 20 is returned.
     */
    public Object pollBefore(long timeUs, boolean onlyPast) {
        Object result = null;
        long previousDelta = Long.MAX_VALUE;

        while(this.size > 0) {
            long delta = timeUs - ((long[])this.timestamps)[this.head];
            if (delta < 0L && (onlyPast || -delta >= previousDelta)) {
                break;
            }

            result = this.removeFirst();
            previousDelta = delta;
        }

        return result;
    }

    public final synchronized int size() {
        return this.size;
    }

    public final synchronized void clear() {
        // Timestamps are left in place because a zero size makes every slot unused.
        this.head = 0;
        this.size = 0;
        Arrays.fill((Object[])this.values, null);
    }

    /**
     * The clear runs later on the main looper, not before this method returns.
     */
    public final void clearOnMainThread() {
        (new Handler(Looper.getMainLooper())).post(new ClearRunnable(this));
    }
}

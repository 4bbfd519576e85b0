/*
 * Robolectric tests that drive app view helpers through real platform objects and check the
 * results numerically. They cover how DensityScaler picks and applies a scale, and how
 * MenuDialogHelper, as key, dismiss and close handler, reacts to clicks, shortcut keys, Back and
 * dismissal. They also cover ParcelableSavedState nesting through a Parcel, the actions
 * LifecycleResultProvider returns per index, and RectValueProperty moving a view's offset. Most
 * tests call idle() after each UI step, so posted work has run before the asserts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.AbsSavedState;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    /**
     * Runs every task due on the main looper, such as a posted dismissal, so the following asserts
     * see its effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void densityScalerScalesEachViewOnceWithinClamp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's 320x470 dp screen gives 0.33, raised to the 0.55 floor.
        assertEquals(0.55f, DensityScaler.computeScale(a), 1e-4f);
        FrameLayout root = new FrameLayout(a);
        TextView text = new TextView(a);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        text.setPadding(10, 10, 10, 10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, -1);
        lp.setMargins(40, 40, 40, 40);
        root.addView(text, lp);
        // A second call on the same tree must not scale again: width 100 becomes 55 and margins 40
        // become 22 only once.
        DensityScaler.scaleView(root);
        DensityScaler.scaleView(root);
        // This view is added after the tree was scaled, to check that scaling it directly and then
        // rescanning the root still shrinks its padding from 10 to 5 just once.
        View late = new View(a);
        late.setPadding(10, 0, 0, 0);
        FrameLayout.LayoutParams endOnly = new FrameLayout.LayoutParams(-2, -2);
        endOnly.setMarginEnd(40);
        root.addView(late, endOnly);
        DensityScaler.scaleView(late);
        DensityScaler.scaleView(root);
        // Measure and layout run so marginEnd resolves into rightMargin and getLeft reflects the
        // scaled margin.
        root.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 500, 500);
        assertEquals(55, lp.width);
        // -1 is MATCH_PARENT, a flag rather than a size, so it is left unscaled.
        assertEquals(-1, lp.height);
        assertEquals(22, lp.leftMargin);
        assertEquals(22, lp.rightMargin);
        assertEquals(22, text.getLeft());
        // 10 × 0.55 = 5.5, stored as 5 because padding is an int.
        assertEquals(5, text.getPaddingLeft());
        assertEquals(11f, text.getTextSize(), 0.01f);
        assertEquals(5, late.getPaddingLeft());
        assertEquals(22, endOnly.rightMargin);
        assertEquals(0, endOnly.leftMargin);

        RuntimeEnvironment.setQualifiers("w2000dp-h1200dp");
        // A large screen hits the upper clamp of 1.15.
        assertEquals(1.15f, DensityScaler.computeScale(RuntimeEnvironment.getApplication()), 1e-4f);
        RuntimeEnvironment.setQualifiers("w640dp-h360dp");
        assertEquals(2f / 3, DensityScaler.computeScale(RuntimeEnvironment.getApplication()), 1e-3f);
    }

    /**
     * Counts closes, then hands each one to the MenuDialogHelper so its own close handling still
     * runs.
     */
    static class Closes implements MenuPresenterCallback {
        final int[] count;
        final MenuDialogHelper next;

        Closes(int[] count, MenuDialogHelper next) {
            this.count = count;
            this.next = next;
        }

        public void onCloseMenu(MenuHost m, boolean all) {
            count[0]++;
            next.onCloseMenu(m, all);
        }

        public boolean onOpenSubMenu(MenuHost m) {
            return false;
        }
    }

    @Test
    public void menuDialogClickKeyAndDismissPaths() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] ran = {0}, closed = {0};
        MenuBuilder menu = new MenuBuilder();
        MenuItemImpl one = new MenuItemImpl(1, "One", () -> ran[0]++);
        one.shortcutKey = KeyEvent.KEYCODE_1;
        menu.items.add(one);
        menu.items.add(new MenuItemImpl(2, "Two", null));
        MenuPopupHelper presenter = new MenuPopupHelper(menu);
        MenuDialogHelper helper = new MenuDialogHelper();
        helper.menu = menu;
        helper.presenter = presenter;
        // The close chain is presenter → Closes → helper, so every close reaches the counter.
        presenter.callback = new Closes(closed, helper);
        AppAlertDialog dialog = new AppAlertDialog(a, new ListAdapter(presenter), helper);
        dialog.setOnKeyListener(helper);
        dialog.setOnDismissListener(helper);
        helper.dialog = dialog;

        dialog.show();
        idle();
        shadowOf(dialog.listView).performItemClick(0);
        idle();
        assertEquals(1, ran[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        idle();
        // The same decor serves the later shows of this dialog.
        View decor = dialog.getWindow().getDecorView();
        // Item Two has no shortcut key, so KEYCODE_2 is not consumed.
        assertFalse(decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2)));
        assertTrue(decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back is consumed on key down, but the dialog closes only on key up.
        assertTrue(dialog.isShowing());
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ran[0]);

        dialog.show();
        idle();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        idle();
        assertEquals(2, ran[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        idle();
        int before = closed[0];
        // A direct dismiss still notifies the presenter callback exactly once, through the helper
        // as dismiss listener.
        dialog.dismiss();
        idle();
        assertEquals(before + 1, closed[0]);
    }

    @Test
    public void savedStateRoundTripsThroughParcel() {
        ParcelableSavedState inner = new ParcelableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        inner.parcelableState = bundle;
        ParcelableSavedState outer = new ParcelableSavedState(inner);
        Parcel parcel = Parcel.obtain();
        outer.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        ParcelableSavedState read = ParcelableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The outer state never had a parcelableState, so it reads back null, while the inner
        // Bundle survives the nesting.
        assertNull(read.parcelableState);
        ParcelableSavedState readInner = (ParcelableSavedState) read.getSuperState();
        // The empty super state comes back as the same EMPTY_STATE instance.
        assertSame(AbsSavedState.EMPTY_STATE, readInner.getSuperState());
        assertEquals("v", ((Bundle) readInner.parcelableState).getString("k"));
    }

    /**
     * Counts reportFullyDrawn calls instead of running the platform behaviour.
     */
    public static class Host extends LifecycleHost {
        int drawn;

        @Override
        public void reportFullyDrawn() {
            drawn++;
        }
    }

    @Test
    public void lifecycleProviderActions() throws Exception {
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        Host h = c.get();
        // Index 0 reports fully drawn at once and returns Unit.INSTANCE; index 1 returns a tracker
        // whose run() reports again.
        assertSame(Unit.INSTANCE, new LifecycleResultProvider(h, 0).invoke());
        assertEquals(1, h.drawn);
        FullyDrawnTracker tracker = (FullyDrawnTracker) new LifecycleResultProvider(h, 1).invoke();
        tracker.run();
        assertEquals(2, h.drawn);

        RegisteredObserver observer = (RegisteredObserver) new LifecycleResultProvider(h, 2).invoke();
        CallbackDispatcher onMain = (CallbackDispatcher) new LifecycleResultProvider(h, 3).invoke();
        assertNotNull(onMain.invoker);
        CallbackDispatcher[] offMain = new CallbackDispatcher[1];
        Thread t = new Thread(() -> offMain[0] = (CallbackDispatcher) new LifecycleResultProvider(h, 3).invoke());
        t.start();
        // join makes the other thread's result visible before it is read.
        t.join();
        // Off the main thread the invoker is not set yet; the idle below runs the main-looper work
        // that sets it.
        assertNull(offMain[0].invoker);
        idle();
        assertNotNull(offMain[0].invoker);

        c.pause();
        // The observer from index 2 stores the last lifecycle event code it received, 3 after
        // pause.
        assertEquals(3, observer.lastEvent);
        onMain.onBackInvoked();
        assertTrue(h.isFinishing());
    }

    @Test
    public void rectValuePropertyOffsetsItsView() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TintedDrawable drawable = (TintedDrawable) new ShapeState(new ShapeModel(new Insets(1, 2, 3, 4))).newDrawable();
        RectValueProperty right = new RectValueProperty(3);
        right.applyValue(drawable, 5f);
        // With no view attached, the applied 5 is not kept and getValue reads 0.
        assertEquals(0f, right.getValue(drawable), 0f);

        OffsetView view = new OffsetView(a);
        drawable.viewRef = new ViewRef(view);
        drawable.rect = new float[]{2, 4, 10, 20};
        // w = (right + left - bottom - top) / 2 = (30 + 10 - 4 - 2) / 2 = 17; 11% of it is 1.
        right.applyValue(drawable, 30f);
        assertEquals(30f, right.getValue(drawable), 0f);
        assertEquals(1, view.offset);
        // The offset also appears as the view's top padding.
        assertEquals(1, view.getPaddingTop());
        right.applyValue(drawable, 60f);
        // (60 + 10 − 4 − 2) / 2 = 32, and 11% of 32 is 3.52, giving 3.
        assertEquals(3, view.offset);
        view.offset = 9;
        right.applyValue(drawable, 60f);
        // Re-applying the unchanged 60 leaves the hand-set offset of 9 alone.
        assertEquals(9, view.offset);
    }
}

/*
 * Finishes one item's move animation. On end it detaches itself from the animator, reports the
 * move finished, removes the item from the owner's moveAnimations and calls
 * dispatchFinishedWhenDone. On cancel it zeroes any translation that was set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewRemoveListener extends AnimatorListenerAdapter {
    public final ListItemHolder item;
    public final int resetX;
    public final int resetY;
    public final View view;
    public final ViewPropertyAnimator animator;
    public final ListItemAnimator owner;

    public ViewRemoveListener(ListItemAnimator owner, ListItemHolder item, int resetX,
                       View view, int resetY, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.item = item;
        this.resetX = resetX;
        this.view = view;
        this.resetY = resetY;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do when the animation starts.
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is cleared first so a reused animator does not call it again for a later
        // animation.
        animator.setListener(null);
        owner.dispatchMoveFinished(item);
        owner.moveAnimations.remove(item);
        owner.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A nonzero resetX or resetY marks a translated axis, which cancel sets back to 0. The
        // Animator contract calls onAnimationEnd after a cancel, so bookkeeping still runs.
        if (resetX != 0) {
            view.setTranslationX(0);
        }
        if (resetY != 0) {
            view.setTranslationY(0);
        }
    }
}

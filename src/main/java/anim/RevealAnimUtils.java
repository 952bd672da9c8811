/*
 * Computes a circular reveal centered on a window point: the point is made relative to the view,
 * and the radius reaches the view's farthest corner.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Shows or hides a view as a circle growing from, or shrinking to, a point given in window
 * coordinates.
 */
public class RevealAnimUtils {

    public static void show(View view, int x, int y, long duration) {
        // The view must be visible before a reveal that grows from radius 0 starts.
        view.setVisibility(View.VISIBLE);
        reveal(view, x, y, duration, true);
    }

    public static void hide(final View view, int x, int y, long duration) {
        Animator animator = reveal(view, x, y, duration, false);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only at the end keeps the view on screen while the circle shrinks;
                // without this the view would show again at full size after the clip ends.
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static Animator reveal(View view, int x, int y, long duration, boolean show) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a 100x200 view placed at window (10,20) with a point at (40,70) gives cx=30 and
        // cy=50; max(30,70)=70 and max(50,150)=150, so the radius is hypot(70,150), about 165.5.
        int cx = x - location[0], cy = y - location[1];
        float radius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}

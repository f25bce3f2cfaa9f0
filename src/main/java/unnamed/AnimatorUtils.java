/*
 * Runs a list of animators together, padded by a do-nothing animator that lasts as long as the
 * longest one including its start delay.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimatorUtils {
    public static void playTogetherWithPadding(AnimatorSet dst, ArrayList<Animator> src) {
        long maxDuration = 0;
        int size = src.size();
        for (int i = 0; i < size; i++) {
            Animator animator = src.get(i);
            // Total time is start delay plus duration; a 100 ms delay with a 300 ms duration
            // counts as 400 ms.
            long longDuration = animator.getStartDelay() + animator.getDuration();
            maxDuration = Math.max(maxDuration, longDuration);
        }
        Animator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(maxDuration);
        // The padding animator is inserted at index 0 of the caller's own list, which changes that
        // list.
        src.add(0, padding);
        dst.playTogether(src);
    }
}

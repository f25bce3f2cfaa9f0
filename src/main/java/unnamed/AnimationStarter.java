/*
 * Runnable that starts one of the host's animator sets, attaching a listener whose tag matches the
 * kind of animation.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimationStarter implements Runnable {
  public final byte type;
  public final AnimationHost host;

  public AnimationStarter(AnimationHost host, byte tag) {
    this.type = tag;
    this.host = host;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        AnimatorSet animatorSet = host.createEnterAnimator(true);
        animatorSet.addListener(new AnimationListener(host, (byte) 0));
        animatorSet.start();
        break;
      default:
        View view = host.view;
        // The view is first shifted down by its own height, so the animator starts from that
        // offset.
        view.setTranslationY((float) view.getHeight());
        AnimatorSet animatorSetExit = host.createExitAnimator(true);
        animatorSetExit.addListener(new AnimationListener(host, (byte) 2));
        animatorSetExit.start();
    }
  }
}

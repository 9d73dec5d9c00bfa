// Stand-in for the reward-video ad service, which is not rebuilt: it never has a video to show, so
// it never grants a reward.
package com.dradario.ads;

/**
 * Shows a reward video for a placement and tells the listener whether the user earned the reward.
 */
public final class RewardedVideo {

    public interface Listener {
        void onFinished(boolean rewarded);
    }

    /**
     * There is no video: the listener hears at once that nothing was rewarded.
     */
    public void show(String placement, Listener listener) {
        listener.onFinished(false);
    }
}

// Stand-in for the reward-video ad service, which is not rebuilt: it never has a video to show, so
// it grants no reward by itself; only a test's own call to rewardNext makes the next video rewarded.
package com.dradario.ads;

/**
 * Shows a reward video for a placement and tells the listener whether the user earned the reward.
 */
public final class RewardedVideo {
    private boolean rewardNext;

    public interface Listener {
        void onFinished(boolean rewarded);
    }

    /**
     * There is no video: the listener hears at once that nothing was rewarded, unless a test asked
     * for a reward.
     */
    public void show(String placement, Listener listener) {
        boolean rewarded = rewardNext;
        rewardNext = false;
        listener.onFinished(rewarded);
    }

    /**
     * For tests only: the next video shown counts as watched to its end and rewarded.
     */
    public void rewardNext() {
        rewardNext = true;
    }
}

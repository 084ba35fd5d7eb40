/*
 * Contract for the platform services the game calls: sign-in state, scores, achievements, rating,
 * ads and short toast messages.
 */
package com.tallevio.evilbones.google;

public interface IGoogleServices {
    public void signIn();
    public void signOut();
    public void rateGame();
    public void submitScore(long score);
    public void showScores();
    public boolean isSignedIn();
    public void unlockAchievement(String achievementId);
    public void loadAchievements();
    public void showAd();
    public void toastMsg(final String msg);
}

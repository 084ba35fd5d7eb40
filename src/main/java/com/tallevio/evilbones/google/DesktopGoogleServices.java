package com.tallevio.evilbones.google;

/**
 * Stand-in for the Google Play games, rating and ads services, which the desktop has none of. It
 * only reports each call on the console; the player is never signed in.
 */
public class DesktopGoogleServices implements IGoogleServices {

    public void signIn() {
        System.out.println("Google services: sign in");
    }

    public void signOut() {
        System.out.println("Google services: sign out");
    }

    public void rateGame() {
        System.out.println("Google services: rate game");
    }

    public void submitScore(long score) {
        System.out.println("Google services: score " + score);
    }

    public void showScores() {
        System.out.println("Google services: show scores");
    }

    public boolean isSignedIn() {
        return false;
    }

    public void unlockAchievement(String achievementId) {
        System.out.println("Google services: achievement " + achievementId);
    }

    public void loadAchievements() {
        System.out.println("Google services: show achievements");
    }

    public void showAd() {
        System.out.println("Google services: show ad");
    }

    public void toastMsg(final String msg) {
        System.out.println("Google services: toast " + msg);
    }
}

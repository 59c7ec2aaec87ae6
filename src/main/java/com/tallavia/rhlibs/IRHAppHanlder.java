package com.tallavia.rhlibs;

/**
 * What the app tells RHPlatformHandler: the game's settings, and its about, exit and more-games
 * flows.
 */
public interface IRHAppHanlder {
    String getGameAgeStr();

    String getRegistrationNum();

    String getGameTitleStr();

    void showMoreGame();

    void showAbout();

    void showExitView();

    boolean isShowSplashScene();

    boolean isShowMoreGameBtn();

    boolean isShowAboutBtn();

    boolean isShowRateGameBtn();

    boolean isGameEnable(String mPackageName);
}

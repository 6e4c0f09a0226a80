/*
 * Fixes the target platform in code; GAME_OS is always ANDROID here.
 */
package com.garvonor.number49;

public class GameConfig {
    public static final GameOS GAME_OS=
            GameOS.ANDROID

            ;
    public enum GameOS{
        ANDROID,
        IOS,
        DESKTOP,

    }
}

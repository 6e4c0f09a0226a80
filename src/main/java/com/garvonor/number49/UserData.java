/*
 * Caches the best number and total scores in memory, reading them from preferences through the
 * game the first time they are needed.
 */
package com.garvonor.number49;

public class UserData {
    private int highNumScore, highTotalScore;

    /**
     * Created lazily on the first getInstant call, so MyGdxGame must exist by then; the setters
     * change only these cached values and do not save them.
     */
    private static UserData instant;
    public static UserData getInstant() {
        if(instant == null) {
            instant =  new UserData();
        }

        return instant;
    }

    private UserData() {
        int[] data = MyGdxGame.game().loadHighScore();
        highNumScore = data[0];
        highTotalScore = data[1];
    }

    public int getHighNumScore() {
        return highNumScore;
    }

    public int getHighTotalScore() {
        return highTotalScore;
    }

    public void setHighNumScore(int highNumScore) {
        this.highNumScore = highNumScore;
    }

    public void setHighTotalScore(int highTotalScore) {
        this.highTotalScore = highTotalScore;
    }
}

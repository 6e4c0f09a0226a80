/*
 * Holds three fixed event label strings as shared constants.
 */
package com.garvonor.number49;

public class Consts {
    public static final String    EVENT_SWITCH_THEME= "SWITCH THEME",
                                EVENT_OPEN_LEADERBOARD= "OPEN LEADERBOARD",
                                EVENT_RATE_APP= "RATE APP"
                                ;

}

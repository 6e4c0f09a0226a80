/*
 * Holds two ad flags and an ad rate as public fields.
 */
package com.garvonor.number49;

public class SettingObj {
    public boolean ad_family;
    public boolean ad_child;
    public int ad_rate;
}

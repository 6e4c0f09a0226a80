/*
 * Plain data holder with public fields for one player's identity, avatar path, sort value and
 * score counts.
 */
package com.garvonor.number49.model;

public class ShareObject {
    public String name;
    public String email;
    public String device_id;
    public int sort;
    public String avatar_path;
    public int totalScore;
    public int numScore;
    public int playCount;
}

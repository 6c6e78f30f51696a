/*
 * Public model of int totals plus one TimeTotal value, each with a getter and setter that pass the
 * value through unchanged; it extends BaseModel.
 */
package com.ralsanex.qiclubnew.Models;

public class Stats extends BaseModel {
    /**
     * The eight int totals default to 0 and the setters take any int, negatives included; this
     * class does not add to or combine the totals itself.
     */
    private int totalArm_moves;
    private int totalBooty;
    private int totalLunges_squats;
    private int totalPushes_pulls;
    private int totalQiDance;
    private int totalQiForze;
    private int totalQiTrek;
    private int totalSteps;
    /**
     * Unlike the int totals, totalTime is an object reference, so it is null until setTotalTime
     * runs.
     */
    private TimeTotal totalTime;

    /**
     * Returns the stored reference itself, not a copy, so the caller gets the same object this
     * Stats holds.
     */
    public TimeTotal getTotalTime() {
        return this.totalTime;
    }

    /**
     * Stores the given reference directly, null included.
     */
    public void setTotalTime(TimeTotal totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalSteps() {
        return this.totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getTotalBooty() {
        return this.totalBooty;
    }

    public void setTotalBooty(int totalBooty) {
        this.totalBooty = totalBooty;
    }

    public int getTotalArm_moves() {
        return this.totalArm_moves;
    }

    public void setTotalArm_moves(int totalArm_moves) {
        this.totalArm_moves = totalArm_moves;
    }

    public int getTotalLunges_squats() {
        return this.totalLunges_squats;
    }

    public void setTotalLunges_squats(int totalLunges_squats) {
        this.totalLunges_squats = totalLunges_squats;
    }

    public int getTotalPushes_pulls() {
        return this.totalPushes_pulls;
    }

    public void setTotalPushes_pulls(int totalPushes_pulls) {
        this.totalPushes_pulls = totalPushes_pulls;
    }

    public int getTotalQiDance() {
        return this.totalQiDance;
    }

    public void setTotalQiDance(int totalQiDance) {
        this.totalQiDance = totalQiDance;
    }

    public int getTotalQiForze() {
        return this.totalQiForze;
    }

    public void setTotalQiForze(int totalQiForze) {
        this.totalQiForze = totalQiForze;
    }

    public int getTotalQiTrek() {
        return this.totalQiTrek;
    }

    public void setTotalQiTrek(int totalQiTrek) {
        this.totalQiTrek = totalQiTrek;
    }
}

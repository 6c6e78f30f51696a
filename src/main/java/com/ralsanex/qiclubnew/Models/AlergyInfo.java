/*
 * Holds ten int fields for one record, each with a plain getter and setter that copy the value in
 * or out without checks; it extends BaseModel and adds no other behaviour.
 */
package com.ralsanex.qiclubnew.Models;

public class AlergyInfo extends BaseModel {
    /**
     * All fields are primitive int, so an unset one reads as 0 rather than null, and the setters
     * accept any int, so nothing limits them to 0 and 1.
     */
    private int egg_free;
    private int fish_free;
    private int gluten_free;
    private int milk_free;
    private int nut_free;
    /**
     * The read_meat_free spelling is repeated in its getter and setter names, so renaming the
     * field means renaming both accessors too.
     */
    private int read_meat_free;
    private int rid;
    private int seafood_free;
    private int wheat_free;
    private int white_meat_free;

    public int getRid() {
        return this.rid;
    }

    /**
     * The parameter is named id but its value is stored into rid; this class has no separate id
     * field.
     */
    public void setRid(int id) {
        this.rid = id;
    }

    public int getNut_free() {
        return this.nut_free;
    }

    public void setNut_free(int nut_free) {
        this.nut_free = nut_free;
    }

    public int getWheat_free() {
        return this.wheat_free;
    }

    public void setWheat_free(int wheat_free) {
        this.wheat_free = wheat_free;
    }

    public int getMilk_free() {
        return this.milk_free;
    }

    public void setMilk_free(int milk_free) {
        this.milk_free = milk_free;
    }

    public int getEgg_free() {
        return this.egg_free;
    }

    public void setEgg_free(int egg_free) {
        this.egg_free = egg_free;
    }

    public int getGluten_free() {
        return this.gluten_free;
    }

    public void setGluten_free(int gluten_free) {
        this.gluten_free = gluten_free;
    }

    public int getFish_free() {
        return this.fish_free;
    }

    public void setFish_free(int fish_free) {
        this.fish_free = fish_free;
    }

    public int getSeafood_free() {
        return this.seafood_free;
    }

    public void setSeafood_free(int seafood_free) {
        this.seafood_free = seafood_free;
    }

    public int getWhite_meat_free() {
        return this.white_meat_free;
    }

    public void setWhite_meat_free(int white_meat_free) {
        this.white_meat_free = white_meat_free;
    }

    public int getRead_meat_free() {
        return this.read_meat_free;
    }

    public void setRead_meat_free(int read_meat_free) {
        this.read_meat_free = read_meat_free;
    }
}

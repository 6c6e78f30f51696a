/*
 * Public model for one record with int and String fields, each exposed by a getter and setter that
 * store or return the value unchanged; it extends BaseModel.
 */
package com.ralsanex.qiclubnew.Models;

public class Recipe extends BaseModel {
    /**
     * String fields start as null and int fields as 0 until a setter runs; the setters accept null
     * strings and any int, negatives included.
     */
    private String access_level;
    /**
     * Text comes in _english and _spanish pairs for description and name, each set on its own, so
     * one language can be filled while the other stays null.
     */
    private String description_english;
    private String description_spanish;
    /**
     * hasVideo is an int rather than a boolean, so Java code must compare it with a value instead
     * of using it directly as a condition.
     */
    private int hasVideo;
    private int id;
    private String img;
    private int live;
    private String name_english;
    private String name_spanish;
    /**
     * recipeType, serves and time are plain ints with no range checks.
     */
    private int recipeType;
    private int serves;
    private int time;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeType() {
        return this.recipeType;
    }

    public void setRecipeType(int recipeType) {
        this.recipeType = recipeType;
    }

    public String getName_english() {
        return this.name_english;
    }

    public void setName_english(String name_english) {
        this.name_english = name_english;
    }

    public String getName_spanish() {
        return this.name_spanish;
    }

    public void setName_spanish(String name_spanish) {
        this.name_spanish = name_spanish;
    }

    public String getDescription_english() {
        return this.description_english;
    }

    public void setDescription_english(String description_english) {
        this.description_english = description_english;
    }

    public String getDescription_spanish() {
        return this.description_spanish;
    }

    public void setDescription_spanish(String description_spanish) {
        this.description_spanish = description_spanish;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getHasVideo() {
        return this.hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getTime() {
        return this.time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLive() {
        return this.live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public String getAccess_level() {
        return this.access_level;
    }

    public void setAccess_level(String access_level) {
        this.access_level = access_level;
    }

    public int getServes() {
        return this.serves;
    }

    public void setServes(int serves) {
        this.serves = serves;
    }
}

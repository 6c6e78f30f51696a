/*
 * Public model with no accessors or declared constructor, whose private fields include the
 * package-private AllData and ClassDetail types.
 */
package com.ralsanex.qiclubnew.Models;

public class TrackExercise extends BaseModel {
    private AllData allData;
    private ClassDetail classDetails;
    private Integer content;
    private Integer day;
    private String description;
    private String plan_id;
    private String title;
    private String type;
    private String workoutType;
}

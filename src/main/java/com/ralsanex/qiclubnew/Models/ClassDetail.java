/*
 * Package-private holder of private fields with no accessors, referenced by
 * TrackExercise.classDetails; live is a String here.
 */
package com.ralsanex.qiclubnew.Models;

class ClassDetail extends BaseModel {
    private String access_level;
    private Integer catID;
    private String description;
    private String id;
    private String lang;
    private String live;
    private String name;
    private String qicID;

    ClassDetail() {
    }
}

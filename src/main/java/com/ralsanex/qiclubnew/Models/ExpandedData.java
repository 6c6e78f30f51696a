/*
 * Holds a QIF list plus Integer fields; unlike the other models here it does not extend BaseModel.
 */
package com.ralsanex.qiclubnew.Models;

import java.util.ArrayList;

class ExpandedData {
    private ArrayList<QIF> QiF;
    private String lang;
    private Integer length;
    private Integer qidance;
    private Integer qiforze;
    private Integer qitrek;

    ExpandedData() {
    }
}

/*
 * Public model for one text step in English and Spanish, with pk, rid and order ints and plain
 * getters and setters; it extends BaseModel.
 */
package com.ralsanex.qiclubnew.Models;

public class Steps extends BaseModel {
    /**
     * order is stored exactly as given; this class neither sorts nor renumbers steps by it.
     */
    private int order;
    private int pk;
    private int rid;
    private String step_english;
    private String step_spanish;

    public int getPk() {
        return this.pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public int getRid() {
        return this.rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getStep_english() {
        return this.step_english;
    }

    public void setStep_english(String step_english) {
        this.step_english = step_english;
    }

    public String getStep_spanish() {
        return this.step_spanish;
    }

    public void setStep_spanish(String step_spanish) {
        this.step_spanish = step_spanish;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

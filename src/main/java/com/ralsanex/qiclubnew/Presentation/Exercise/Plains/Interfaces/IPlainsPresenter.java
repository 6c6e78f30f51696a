/*
 * Actions the plans screen can ask for: load all plans, or load one plan by id.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IPlainsPresenter extends IBasePresenter {

    void getPlains();

    void getPlanById(String id);

}

/*
 * Empty interface for the CreateClass2 presenter; adds nothing to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface ICreateClass2Presenter extends IBasePresenter {

}

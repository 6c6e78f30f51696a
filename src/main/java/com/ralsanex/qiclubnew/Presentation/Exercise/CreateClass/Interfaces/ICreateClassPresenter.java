/*
 * Empty interface for the CreateClass presenter; adds nothing to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface ICreateClassPresenter extends IBasePresenter {

}

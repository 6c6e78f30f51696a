/*
 * Empty interface for the Footer presenter; adds nothing to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IFooterPresenter extends IBasePresenter {

}

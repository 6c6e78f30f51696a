/*
 * Empty interface for the FooterPlain presenter; adds nothing to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IFooterPlainPresenter extends IBasePresenter {

}

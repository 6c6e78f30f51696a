/*
 * Footer meditation presenter type; adds no methods to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IFooterMeditationPresenter extends IBasePresenter {

}

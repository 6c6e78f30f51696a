/*
 * An empty extension of IBasePresenter that only names a distinct presenter type.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IFooterPlanMeditationPresenter extends IBasePresenter {

}

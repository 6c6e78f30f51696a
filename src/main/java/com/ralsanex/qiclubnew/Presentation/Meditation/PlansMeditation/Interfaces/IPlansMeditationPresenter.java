package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/**
 * Declares nothing beyond IBasePresenter; PlansMeditationPresenter implements it.
 */
public interface IPlansMeditationPresenter extends IBasePresenter {

}

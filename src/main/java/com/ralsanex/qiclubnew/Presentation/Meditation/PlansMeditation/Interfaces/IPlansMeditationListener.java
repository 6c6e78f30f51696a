package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/**
 * Adds no callbacks; PlansMeditationPresenter implements it so that PlansMeditationBL can hold it
 * as its listener.
 */
public interface IPlansMeditationListener extends IBaseListener {

}

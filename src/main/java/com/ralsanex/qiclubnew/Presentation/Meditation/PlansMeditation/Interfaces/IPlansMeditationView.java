package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/**
 * Empty subtype of IBaseView; PlansMeditationPresenter takes one and reads its context.
 */
public interface IPlansMeditationView extends IBaseView {

}

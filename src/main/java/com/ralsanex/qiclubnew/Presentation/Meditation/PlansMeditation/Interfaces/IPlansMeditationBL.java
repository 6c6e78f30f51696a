package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/**
 * Empty subtype of IBaseBL that PlansMeditationBL implements and its presenter casts to.
 */
public interface IPlansMeditationBL extends IBaseBL {

}

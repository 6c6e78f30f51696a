package com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/**
 * Empty subtype of IBaseBL; MeditationPresenter reaches its MeditationBL through this type.
 */
public interface IMeditationBL extends IBaseBL {

}

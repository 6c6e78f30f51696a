package com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/**
 * Adds no callbacks to IBaseListener; MeditationPresenter implements it and hands itself to
 * MeditationBL.
 */
public interface IMeditationListener extends IBaseListener {

}

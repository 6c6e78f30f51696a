package com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/**
 * Empty subtype of IBasePresenter that MeditationPresenter implements, adding nothing of its own.
 */
public interface IMeditationPresenter extends IBasePresenter {

}

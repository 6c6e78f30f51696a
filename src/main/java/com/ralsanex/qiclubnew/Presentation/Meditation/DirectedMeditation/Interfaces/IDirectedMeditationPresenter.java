/*
 * Presenter contract exposing a single call that starts loading the meditations.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IDirectedMeditationPresenter extends IBasePresenter {

    void getMeditations();
}

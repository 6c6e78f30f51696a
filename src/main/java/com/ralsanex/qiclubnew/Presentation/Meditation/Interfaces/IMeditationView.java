package com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/**
 * Adds nothing to IBaseView; MeditationPresenter reads the context for its business layer from a
 * view of this type.
 */
public interface IMeditationView extends IBaseView {

}

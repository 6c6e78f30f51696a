package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/**
 * Declares no members beyond IBasePresenter; MeditationFavoritesPresenter implements it.
 */
public interface IMeditationFavoritesPresenter extends IBasePresenter {

}

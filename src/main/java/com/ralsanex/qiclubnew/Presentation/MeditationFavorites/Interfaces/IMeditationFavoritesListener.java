package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/**
 * Adds no callbacks; MeditationFavoritesPresenter implements it and passes itself to
 * MeditationFavoritesBL.
 */
public interface IMeditationFavoritesListener extends IBaseListener {

}

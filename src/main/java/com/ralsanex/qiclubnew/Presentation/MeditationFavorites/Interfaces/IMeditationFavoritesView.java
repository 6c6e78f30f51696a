package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/**
 * Empty subtype of IBaseView; MeditationFavoritesPresenter needs one to get a context.
 */
public interface IMeditationFavoritesView extends IBaseView {

}

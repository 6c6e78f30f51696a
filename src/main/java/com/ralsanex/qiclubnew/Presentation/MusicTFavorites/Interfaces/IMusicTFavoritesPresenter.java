/*
 * Music-favorites counterpart of IBasePresenter that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IMusicTFavoritesPresenter extends IBasePresenter {
}

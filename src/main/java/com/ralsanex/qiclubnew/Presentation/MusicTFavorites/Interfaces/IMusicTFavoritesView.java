/*
 * Music-favorites counterpart of IBaseView that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IMusicTFavoritesView extends IBaseView {
}

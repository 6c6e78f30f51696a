/*
 * Music-favorites counterpart of IBaseListener that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IMusicTFavoritesListener extends IBaseListener {
}

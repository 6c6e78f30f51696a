/*
 * Music-favorites counterpart of IBaseBL that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IMusicTFavoritesBL extends IBaseBL {
}

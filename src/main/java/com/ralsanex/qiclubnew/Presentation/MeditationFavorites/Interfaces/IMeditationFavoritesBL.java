package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/**
 * Empty subtype of IBaseBL, implemented by MeditationFavoritesBL.
 */
public interface IMeditationFavoritesBL extends IBaseBL {

}

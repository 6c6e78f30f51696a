/*
 * Business-layer class that gives the context to BaseBL and records its listener, which
 * getListener casts back to IMeditationFavoritesListener.
 */
package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesListener;

public class MeditationFavoritesBL extends BaseBL implements IMeditationFavoritesBL {

    //region Constructors

    public MeditationFavoritesBL(IMeditationFavoritesListener listener, Context context) {
        super(context);
        // The listener goes into an inherited field, so getListener must cast it before this
        // interface's methods can be reached.
        this.listener = listener;
    }

    //endregion

    //region Private Methods
    private IMeditationFavoritesListener getListener() {
        return ((IMeditationFavoritesListener) listener);
    }

    //endregion
}

/*
 * Extends BaseBL for the music-favorites screen, handing the context to the base class and keeping
 * the listener in the inherited field. It defines no operations beyond a typed accessor for that
 * listener.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesListener;

public class MusicTFavoritesBL extends BaseBL implements IMusicTFavoritesBL{
    public MusicTFavoritesBL(IMusicTFavoritesListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * Casts the inherited listener field back to the screen's type; the cast holds because the
     * constructor stores an IMusicTFavoritesListener there.
     */
    private IMusicTFavoritesListener getListener(){
        return (IMusicTFavoritesListener) listener;
    }

}

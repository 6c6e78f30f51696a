/*
 * Wires a music-favorites view to a MusicTFavoritesBL. The presenter keeps the view and registers
 * itself as the listener, so callbacks from that object return here. The view passed in must
 * already be able to supply a context.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesListener;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesPresenter;
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesView;

public class MusicTFavoritesPresenter extends BasePresenter implements IMusicTFavoritesPresenter, IMusicTFavoritesListener{
    public MusicTFavoritesPresenter(IMusicTFavoritesView view) {
        this.view = view;
        // Passing this works because the presenter implements IMusicTFavoritesListener.
        this.bl = new MusicTFavoritesBL(this, view.getContext());

    }

    /**
     * Both typed accessors cast base-class fields that the constructor fills with exactly these
     * types.
     */
    private IMusicTFavoritesView getView(){
        return (IMusicTFavoritesView) view;
    }

    private IMusicTFavoritesBL getBL(){
        return (IMusicTFavoritesBL) bl;
    }

}

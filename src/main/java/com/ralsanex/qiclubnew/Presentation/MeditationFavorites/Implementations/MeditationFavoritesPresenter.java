package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesListener;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesPresenter;
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesView;

public class MeditationFavoritesPresenter extends BasePresenter implements IMeditationFavoritesPresenter, IMeditationFavoritesListener {

    //region Constructors

    public MeditationFavoritesPresenter(IMeditationFavoritesView view) {
        this.view = view;
        // The presenter passes itself as the BL's listener, so BL callbacks come back here.
        // view must be non-null because getContext() is called on it before the BL exists.
        this.bl = new MeditationFavoritesBL(this, view.getContext());
    }

    //endregion

    //region Private Methods

    private IMeditationFavoritesView getView() {
        // This cast relies on view keeping the IMeditationFavoritesView assigned in the
        // constructor.
        return ((IMeditationFavoritesView) view);
    }

    private IMeditationFavoritesBL getBL() {
        return ((IMeditationFavoritesBL) bl);
    }

    //endregion
}

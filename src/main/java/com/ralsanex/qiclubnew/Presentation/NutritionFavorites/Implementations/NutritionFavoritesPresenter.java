/*
 * Wires a nutrition-favorites view to a NutritionFavoritesBL. The presenter keeps the view and
 * registers itself as the listener, so callbacks from that object return here. The view passed in
 * must already be able to supply a context.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesListener;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesPresenter;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesView;

public class NutritionFavoritesPresenter extends BasePresenter implements INutritionFavoritesPresenter, INutritionFavoritesListener{
    public NutritionFavoritesPresenter(INutritionFavoritesView view) {
        this.view = view;
        // Passing this works because the presenter implements INutritionFavoritesListener.
        this.bl = new NutritionFavoritesBL(this, view.getContext());

    }

    /**
     * Both typed accessors cast base-class fields that the constructor fills with exactly these
     * types.
     */
    private INutritionFavoritesView getView(){
        return (INutritionFavoritesView) view;
    }

    private INutritionFavoritesBL getBL(){
        return (INutritionFavoritesBL) bl;
    }

}

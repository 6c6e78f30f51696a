/*
 * Extends BaseBL for the nutrition-favorites screen, handing the context to the base class and
 * keeping the listener in the inherited field. It defines no operations beyond a typed accessor
 * for that listener.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesListener;

public class NutritionFavoritesBL extends BaseBL implements INutritionFavoritesBL{
    public NutritionFavoritesBL(INutritionFavoritesListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * Casts the inherited listener field back to the screen's type; the cast holds because the
     * constructor stores an INutritionFavoritesListener there.
     */
    private INutritionFavoritesListener getListener(){
        return (INutritionFavoritesListener) listener;
    }

}

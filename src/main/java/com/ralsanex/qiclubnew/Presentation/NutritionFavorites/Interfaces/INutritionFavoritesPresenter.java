/*
 * Nutrition-favorites counterpart of IBasePresenter that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface INutritionFavoritesPresenter extends IBasePresenter {
}

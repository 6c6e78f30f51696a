/*
 * Nutrition-favorites counterpart of IBaseView that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface INutritionFavoritesView extends IBaseView {
}

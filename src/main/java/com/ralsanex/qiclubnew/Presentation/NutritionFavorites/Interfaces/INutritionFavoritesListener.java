/*
 * Nutrition-favorites counterpart of IBaseListener that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface INutritionFavoritesListener extends IBaseListener {
}

/*
 * Nutrition-favorites counterpart of IBaseBL that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface INutritionFavoritesBL extends IBaseBL {
}

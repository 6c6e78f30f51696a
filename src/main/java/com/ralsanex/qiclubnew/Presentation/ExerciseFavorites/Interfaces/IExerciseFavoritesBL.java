package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/* IExerciseFavoritesBL: La interfaz Business Layer
 * de la vista ExerciseFavorites
*/
public interface IExerciseFavoritesBL extends IBaseBL {
}

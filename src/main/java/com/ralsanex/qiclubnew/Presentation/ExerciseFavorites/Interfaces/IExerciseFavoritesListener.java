package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/* IExerciseFavoritesListener: La interfaz listener
 * de la vista ExerciseFavorites
*/
public interface IExerciseFavoritesListener  extends IBaseListener {
}

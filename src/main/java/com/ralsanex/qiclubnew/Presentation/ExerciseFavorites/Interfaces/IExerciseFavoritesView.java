package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/* IExerciseFavoritesView: La interfaz View
* de la vista ExerciseFavorites
*/
public interface IExerciseFavoritesView  extends IBaseView {
}

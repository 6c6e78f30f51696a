package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/* IExerciseFavoritesPresenter: El Presenter
 * de la vista ExerciseFavorites
*/
public interface IExerciseFavoritesPresenter  extends IBasePresenter {
}

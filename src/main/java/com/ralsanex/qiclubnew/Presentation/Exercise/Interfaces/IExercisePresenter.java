/*
 * Marker contract for the exercise presenter; adds nothing to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IExercisePresenter extends IBasePresenter {

}

/*
 * Marker contract for the exercise screen; adds nothing to IBaseView.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IExerciseView extends IBaseView {

}

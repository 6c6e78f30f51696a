/*
 * Marker contract for the exercise business logic; adds nothing to IBaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

 public interface IExerciseBL extends IBaseBL {

}

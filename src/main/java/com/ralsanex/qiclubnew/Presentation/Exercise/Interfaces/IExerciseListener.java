/*
 * Marker callback contract for exercise results; adds nothing to IBaseListener.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IExerciseListener extends IBaseListener {

}

/*
 * Business logic for the exercise screen: it keeps the listener it is given in the inherited field
 * and reads it back as an IExerciseListener.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseListener;

public class ExerciseBL extends BaseBL implements IExerciseBL {

    public ExerciseBL(IExerciseListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * The cast matches the IExerciseListener stored by the constructor.
     */
    private IExerciseListener getListener() {
        return (IExerciseListener) listener;
    }
}

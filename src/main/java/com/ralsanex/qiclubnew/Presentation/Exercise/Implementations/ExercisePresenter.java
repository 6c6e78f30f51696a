/*
 * Presenter for the exercise screen: it keeps the view and builds an ExerciseBL with itself as
 * that BL's listener, so BL callbacks come back here.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExercisePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseView;

public class ExercisePresenter extends BasePresenter implements IExercisePresenter, IExerciseListener {

    public ExercisePresenter(IExerciseView view) {
        this.view = view;
        // The view must be non-null because its context is read here; the view is stored before
        // the BL is built.
        this.bl = new ExerciseBL(this, view.getContext());
    }

    private IExerciseView getView() {
        return (IExerciseView) view;
    }

    private IExerciseBL getBL() {
        return (IExerciseBL) bl;
    }

}

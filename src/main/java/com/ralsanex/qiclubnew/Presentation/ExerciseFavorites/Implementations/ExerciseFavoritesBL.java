/*
 * Business layer for the ExerciseFavorites screen, created by ExerciseFavoritesPresenter with
 * itself as listener and with the view's context; the context goes to BaseBL and the listener is
 * kept for getListener.
 */
package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesListener;

public class ExerciseFavoritesBL extends BaseBL implements IExerciseFavoritesBL {
    public ExerciseFavoritesBL(IExerciseFavoritesListener listener,Context context) {
        super(context);
        // Stored in the inherited field, which getListener casts back to the interface.
        this.listener = listener;
    }

    /* getListener: trae la implementación de la
    interfaz IExerciseFavoritesListener de esta clase */
    private IExerciseFavoritesListener getListener() {
        return (IExerciseFavoritesListener)listener;
    }
}

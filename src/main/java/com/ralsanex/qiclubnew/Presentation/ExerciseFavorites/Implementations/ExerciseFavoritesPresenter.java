package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesBL;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesListener;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesPresenter;
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesView;

public class ExerciseFavoritesPresenter extends BasePresenter implements IExerciseFavoritesPresenter, IExerciseFavoritesListener {
    /* ExerciseFavoritesPresenter: Constructor de la clase que recibe
    por parámetro todo lo implementado por el ExerciseFavoritesView y lo
    asigna a la variable "view"
     */
    public ExerciseFavoritesPresenter(IExerciseFavoritesView view) {
        this.view = view;
        // The view must be set first because the BL is built from view.getContext(), so a null
        // view throws here. The presenter passes itself as the listener, so BL callbacks come back
        // to it.
        bl = new ExerciseFavoritesBL(this, view.getContext());
    }

    /* getView: trae la implementación de la interfaz IExerciseFavoritesView
    de esta clase
    */
    private IExerciseFavoritesView getView() {
        // This cast relies on the constructor having stored an IExerciseFavoritesView in view.
        return (IExerciseFavoritesView) this.view;
    }

    /* getBL: trae la implementación de la
    interfaz IExerciseFavoritesBL de esta clase */
    private IExerciseFavoritesBL getBL() {
        return (IExerciseFavoritesBL)this.bl;
    }

}

package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeView;

public class PrototypePresenter extends BasePresenter implements IPrototypePresenter, IPrototypeListener {
    /* PrototypePresenter: Constructor de la clase que recibe
    por parámetro todo lo implementado por el PrototypeView y lo
    asigna a la variable "view"
     */
    public PrototypePresenter(IPrototypeView view) {
        this.view = view;
        // The view is set before the BL is built because the BL takes view.getContext(), so a null
        // view throws here. The presenter passes itself as the BL's listener so BL callbacks reach
        // it.
        bl = new PrototypeBL(this, view.getContext());
    }

    /* getView: trae la implementación de la interfaz IPrototypeView
    de esta clase
    */
    private IPrototypeView getView() {
        return (IPrototypeView) this.view;
    }

    /* getBL: trae la implementación de la
    interfaz IPrototypeBL de esta clase */
    private IPrototypeBL getBL() {
        return (IPrototypeBL)this.bl;
    }

}

package com.ralsanex.qiclubnew.Presentation.Home.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeBL;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeListener;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomePresenter;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeView;

public class HomePresenter extends BasePresenter implements IHomePresenter, IHomeListener {
    /* HomePresenter: Constructor de la clase que recibe
    por parámetro todo lo implementado por el HomeView y lo
    asigna a la variable "view"
     */
    public HomePresenter(IHomeView view) {
        this.view = view;
        // The view is set before this line because the BL takes view.getContext(); a null view
        // throws here. The presenter registers itself as the BL's listener.
        bl = new HomeBL(this, view.getContext());
    }

    /* getView: trae la implementación de la interfaz IHomeView
    de esta clase
    */
    private IHomeView getView() {
        return (IHomeView) this.view;
    }

    /* getBL: trae la implementación de la
    interfaz IHomeBL de esta clase */
    private IHomeBL getBL() {
        return (IHomeBL)this.bl;
    }

}

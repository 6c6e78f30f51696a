/*
 * Business layer for the Home screen, created by HomePresenter with itself as listener and with
 * the view's context, which goes to BaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Home.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeBL;
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeListener;

public class HomeBL extends BaseBL implements IHomeBL {
    public HomeBL(IHomeListener listener,Context context) {
        super(context);
        this.listener = listener;
    }

    /* getListener: trae la implementación de la
    interfaz IHomeListener de esta clase */
    private IHomeListener getListener() {
        // The cast matches the IHomeListener type that the constructor stores.
        return (IHomeListener)listener;
    }
}

/*
 * Business layer for the Prototype screen, built by PrototypePresenter with itself as listener; it
 * passes the context to BaseBL and keeps the listener.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeListener;

public class PrototypeBL extends BaseBL implements IPrototypeBL {
    public PrototypeBL(IPrototypeListener listener,Context context) {
        super(context);
        // getListener casts this inherited field back to IPrototypeListener.
        this.listener = listener;
    }

    /* getListener: trae la implementación de la
    interfaz IPrototypeListener de esta clase */
    private IPrototypeListener getListener() {
        return (IPrototypeListener)listener;
    }
}

/*
 * Business-layer class that passes the context to BaseBL and keeps the listener it is given in the
 * inherited listener field, which getListener types back to IMeditationListener.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationListener;

public class MeditationBL extends BaseBL implements IMeditationBL {

    //region Constructors

    public MeditationBL(IMeditationListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    //endregion

    //region Private Methods
    private IMeditationListener getListener() {
        // The constructor stores an IMeditationListener in this field, so the cast matches what
        // was given.
        return ((IMeditationListener) listener);
    }

    //endregion
}

/*
 * Business-layer class that hands the context to BaseBL and keeps the listener it is given in the
 * inherited listener field for later callbacks.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationListener;

public class PlansMeditationBL extends BaseBL implements IPlansMeditationBL {

    //region Constructors

    public PlansMeditationBL(IPlansMeditationListener listener, Context context) {
        super(context);
        // The field is set only after super(context) returns, so BaseBL's constructor runs before
        // the listener is stored.
        this.listener = listener;
    }

    //endregion

    //region Private Methods
    private IPlansMeditationListener getListener() {
        return ((IPlansMeditationListener) listener);
    }

    //endregion
}

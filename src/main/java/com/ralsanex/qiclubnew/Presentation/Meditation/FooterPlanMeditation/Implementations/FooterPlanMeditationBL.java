/*
 * Business-logic shell for the footer plan meditation screen, built like the footer meditation
 * one. BaseBL keeps the Context, the constructor stores the listener in the inherited field, and
 * getListener casts it back to the plan-specific type. No operations or response handling are
 * added, so responses get BaseBL's onDataResponse behavior.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationListener;

public class FooterPlanMeditationBL extends BaseBL implements IFooterPlanMeditationBL {

    //region constructor
    public FooterPlanMeditationBL(IFooterPlanMeditationListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
    //endregion

    //region getters
    private IFooterPlanMeditationListener getListener (){
        return (IFooterPlanMeditationListener) listener;
    }
    //endregion

}

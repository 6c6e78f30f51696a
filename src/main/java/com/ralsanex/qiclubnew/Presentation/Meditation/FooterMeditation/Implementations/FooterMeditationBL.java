/*
 * Business-logic shell for the footer meditation screen. BaseBL keeps the Context, and the
 * constructor stores the listener in the inherited field, which getListener casts back to the
 * footer type. No operations or response handling are added, so repository responses get BaseBL's
 * onDataResponse behavior.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationListener;

public class FooterMeditationBL extends BaseBL implements IFooterMeditationBL {

    //region constructor
    public FooterMeditationBL(IFooterMeditationListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
    //endregion

    //region getters
    private IFooterMeditationListener getListener (){
        return (IFooterMeditationListener) listener;
    }
    //endregion

}

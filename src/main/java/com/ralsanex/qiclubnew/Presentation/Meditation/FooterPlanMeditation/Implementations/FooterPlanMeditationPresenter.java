/*
 * Joins a footer plan meditation view to a new FooterPlanMeditationBL, with the presenter itself
 * registered as the BL's listener so any callbacks reach it. Its interfaces add no methods, so the
 * class only wires the pair and offers typed getters.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationListener;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationPresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationView;

public class FooterPlanMeditationPresenter extends BasePresenter implements  IFooterPlanMeditationPresenter, IFooterPlanMeditationListener{


    //region constructor
    public FooterPlanMeditationPresenter(IFooterPlanMeditationView view) {
        this.view = view;
        // Calls view.getContext(), so the view must already provide a Context at construction
        // time.
        this.bl = new FooterPlanMeditationBL(this, view.getContext());
    }
    //endregion


    //region getters
    private IFooterPlanMeditationView getView(){
        // Casts the inherited view field back to the type the constructor assigned.
        return (IFooterPlanMeditationView) view;
    }

    private IFooterPlanMeditationBL getBL(){
        return (IFooterPlanMeditationBL) bl;
    }
    //endregion

}

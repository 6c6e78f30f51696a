/*
 * Pairs a footer meditation view with a new FooterMeditationBL and registers itself as that BL's
 * listener. Its interfaces declare no methods of their own, so beyond this wiring it offers only
 * what BasePresenter provides.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationListener;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationPresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationView;

public class FooterMeditationPresenter extends BasePresenter implements  IFooterMeditationPresenter, IFooterMeditationListener{


    //region constructor
    public FooterMeditationPresenter(IFooterMeditationView view) {
        this.view = view;
        // Calls view.getContext(), so the view must be able to supply a Context when this
        // presenter is created.
        this.bl = new FooterMeditationBL(this, view.getContext());
    }
    //endregion


    //region getters
    private IFooterMeditationView getView(){
        return (IFooterMeditationView) view;
    }

    private IFooterMeditationBL getBL(){
        return (IFooterMeditationBL) bl;
    }
    //endregion

}

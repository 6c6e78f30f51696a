package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationListener;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationPresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationView;

public class PlansMeditationPresenter extends BasePresenter implements IPlansMeditationPresenter, IPlansMeditationListener {

    //region Constructors

    public PlansMeditationPresenter(IPlansMeditationView view) {
        this.view = view;
        // The presenter passes itself as the BL's listener, so BL callbacks come back here.
        // view must be non-null because getContext() is called on it.
        this.bl = new PlansMeditationBL(this, view.getContext());
    }

    //endregion

    //region Private Methods

    private IPlansMeditationView getView() {
        // This cast relies on view keeping the IPlansMeditationView set in the constructor.
        return ((IPlansMeditationView) view);
    }

    private IPlansMeditationBL getBL() {
        return ((IPlansMeditationBL) bl);
    }

    //endregion
}

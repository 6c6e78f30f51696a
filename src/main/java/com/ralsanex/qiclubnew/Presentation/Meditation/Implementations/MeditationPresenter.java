package com.ralsanex.qiclubnew.Presentation.Meditation.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationListener;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationPresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationView;

public class MeditationPresenter extends BasePresenter implements IMeditationPresenter, IMeditationListener {

    //region Constructors

    public MeditationPresenter(IMeditationView view) {
        this.view = view;
        // The presenter passes itself as the BL's listener, so BL callbacks land here. view must be
        // non-null because its context is read.
        this.bl = new MeditationBL(this, view.getContext());
    }

    //endregion

    //region Private Methods

    private IMeditationView getView() {
        // This cast relies on view keeping the IMeditationView assigned in the constructor.
        return ((IMeditationView) view);
    }

    private IMeditationBL getBL() {
        return ((IMeditationBL) bl);
    }

    //endregion
}

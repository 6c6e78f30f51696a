/*
 * Connects a directed-meditation view to a DirectedMeditationBL in both directions. The presenter
 * passes itself to the BL as its listener. getMeditations is delegated down to the BL, and the
 * list it loads comes back through setMeditations, which hands it unchanged to the view.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationListener;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationPresenter;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationView;

import java.util.ArrayList;

public class DirectedMeditationPresenter extends BasePresenter implements  IDirectedMeditationPresenter, IDirectedMeditationListener{


    //region constructor
    public DirectedMeditationPresenter(IDirectedMeditationView view) {
        this.view = view;
        // Calls view.getContext(), so the view must already supply a Context when this presenter
        // is constructed.
        this.bl = new DirectedMeditationBL(this, view.getContext());
    }
    //endregion


    //region getters
    private IDirectedMeditationView getView(){
        // The inherited view and bl fields are general types; these casts recover the
        // screen-specific types assigned in the constructor.
        return (IDirectedMeditationView) view;
    }

    private IDirectedMeditationBL getBL(){
        return (IDirectedMeditationBL) bl;
    }

    //endregion

    //region methods
    @Override
    public void getMeditations() {
        getBL().getMeditations();
    }

    //endregion


    //region callbacks
    @Override
    public void setMeditations(ArrayList<CustomClass> classes) {
        getView().setMeditations(classes);
    }
    //endregion
}

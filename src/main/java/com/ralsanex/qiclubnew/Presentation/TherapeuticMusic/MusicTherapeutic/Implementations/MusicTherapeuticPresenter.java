/*
 * Connects IMusicTherapeuticView and MusicTherapeuticBL. Calls from the view go down to the BL.
 * The BL's results come to this presenter as its listener and go up to the view. The constructor
 * builds the BL from view.getContext(), so the view must be able to supply a context at that
 * point.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Implementations;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticBL;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticListener;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticPresenter;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticView;

import java.util.ArrayList;

public class MusicTherapeuticPresenter extends BasePresenter implements IMusicTherapeuticPresenter, IMusicTherapeuticListener {
    public MusicTherapeuticPresenter(IMusicTherapeuticView view) {
        this.view = view;
        this.bl = new MusicTherapeuticBL(this, view.getContext());
    }

    /**
     * Casts the base view field back to its screen type; this holds because the constructor stores
     * an IMusicTherapeuticView.
     */
    private IMusicTherapeuticView getView() {
        return (IMusicTherapeuticView) view;
    }

    private IMusicTherapeuticBL getBL() {
        return (IMusicTherapeuticBL) bl;
    }

    @Override
    public void getClassByCat(int id) {
        getBL().getClassByCat(id);
    }

    @Override
    public void setMusicClass(ArrayList<CustomClass> listMusicClass) {
        getView().setMusicClass(listMusicClass);
    }
}

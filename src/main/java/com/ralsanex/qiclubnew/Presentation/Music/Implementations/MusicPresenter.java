package com.ralsanex.qiclubnew.Presentation.Music.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicBL;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicListener;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicPresenter;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicView;

public class MusicPresenter extends BasePresenter implements IMusicPresenter, IMusicListener {

    //region Constructors

    public MusicPresenter(IMusicView view) {
        this.view = view;
        // The presenter passes itself as the BL's listener, so BL callbacks land here. view must be
        // non-null because its context is read.
        this.bl = new MusicBL(this, view.getContext());
    }

    //endregion

    //region Private Methods

    private IMusicView getView() {
        // This cast relies on view keeping the IMusicView set in the constructor.
        return ((IMusicView) view);
    }

    private IMusicBL getBL() {
        return ((IMusicBL) bl);
    }

    //endregion
}

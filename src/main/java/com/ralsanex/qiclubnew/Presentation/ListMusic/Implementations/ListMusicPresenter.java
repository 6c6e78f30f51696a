package com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicBL;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicListener;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicPresenter;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicView;

public class ListMusicPresenter extends BasePresenter implements IListMusicPresenter, IListMusicListener {
    public ListMusicPresenter(IListMusicView view) {
        this.view = view;
        // The presenter passes itself as the BL's listener, so the BL's callbacks come back here.
        // The view's context must already be available when the presenter is built.
        this.bl = new ListMusicBL(this, view.getContext());
    }

    /**
     * Typed access to the view and BL fields of the base class, cast to this screen's interfaces.
     */
    private IListMusicView getView() {
        return (IListMusicView) view;
    }
    private IListMusicBL getBL() {
        return (IListMusicBL) bl;
    }
}

/*
 * The view's call for the tracks of one category, given by numeric id.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IMusicTherapeuticPresenter extends IBasePresenter {
    void getClassByCat(int id);
}

/*
 * Screen side of the music list, which receives the tracks the presenter passes up from the BL;
 * they may be null.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

import java.util.ArrayList;

public interface IMusicTherapeuticView extends IBaseView {
    void setMusicClass(ArrayList<CustomClass> listMusicClass);
}

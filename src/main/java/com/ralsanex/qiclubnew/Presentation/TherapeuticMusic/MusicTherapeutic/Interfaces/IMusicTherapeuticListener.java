/*
 * Lets the BL hand the presenter the music list, taken from the tracks of a by-category reply.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

import java.util.ArrayList;

public interface IMusicTherapeuticListener extends IBaseListener {
    void setMusicClass(ArrayList<CustomClass> listMusicClass);
}

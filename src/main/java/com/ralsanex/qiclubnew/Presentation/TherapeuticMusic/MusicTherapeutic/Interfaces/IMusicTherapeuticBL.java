/*
 * Adds the by-category request, which takes a numeric category id.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IMusicTherapeuticBL extends IBaseBL {
    void getClassByCat(int id);
}

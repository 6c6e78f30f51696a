/*
 * Business-logic contract with one call, which starts loading the directed meditations.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IDirectedMeditationBL extends IBaseBL {

    void getMeditations();
}

/*
 * Screen contract that receives the loaded meditation list; DirectedMeditationPresenter passes the
 * listener's list to it unchanged.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

import java.util.ArrayList;

public interface IDirectedMeditationView extends IBaseView {

    void setMeditations(ArrayList<CustomClass> meditations);
}

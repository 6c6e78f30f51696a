/*
 * Callback through which the business logic delivers the loaded meditation list, as CustomClass
 * items, to its listener.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

import java.util.ArrayList;

public interface IDirectedMeditationListener extends IBaseListener {
    void setMeditations(ArrayList<CustomClass> meditations);
}

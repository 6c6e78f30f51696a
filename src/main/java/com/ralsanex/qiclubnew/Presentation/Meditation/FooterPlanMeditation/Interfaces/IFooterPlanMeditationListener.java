/*
 * Declares nothing beyond IBaseListener, so it serves only as a distinct callback type.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IFooterPlanMeditationListener extends IBaseListener {

}

/*
 * Adds no members to IBaseBL; it only gives this business layer its own distinct type.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IFooterPlanMeditationBL extends IBaseBL {

}

/*
 * Adds nothing to IBaseView, so an implementer needs only to meet IBaseView's contract.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IFooterPlanMeditationView extends IBaseView {

}

/*
 * Marker type for footer meditation business logic; adds nothing to IBaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IFooterMeditationBL extends IBaseBL {

}

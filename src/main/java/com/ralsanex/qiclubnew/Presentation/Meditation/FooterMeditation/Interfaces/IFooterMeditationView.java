/*
 * Footer meditation view type; declares nothing beyond what IBaseView has.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IFooterMeditationView extends IBaseView {

}

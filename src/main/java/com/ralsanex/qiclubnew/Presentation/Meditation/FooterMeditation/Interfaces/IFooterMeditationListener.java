/*
 * Footer meditation listener type; declares no callbacks beyond IBaseListener.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IFooterMeditationListener extends IBaseListener {

}

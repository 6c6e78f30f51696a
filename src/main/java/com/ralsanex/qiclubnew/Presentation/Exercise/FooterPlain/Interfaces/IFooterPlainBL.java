/*
 * Empty interface typing the FooterPlain business logic; adds nothing to IBaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IFooterPlainBL extends IBaseBL {

}

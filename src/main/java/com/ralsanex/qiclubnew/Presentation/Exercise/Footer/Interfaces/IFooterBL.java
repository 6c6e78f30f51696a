/*
 * Empty interface typing the Footer business logic; adds nothing to IBaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IFooterBL extends IBaseBL {

}

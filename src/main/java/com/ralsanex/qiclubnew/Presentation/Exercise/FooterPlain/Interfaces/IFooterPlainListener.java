/*
 * Empty callback type the FooterPlain presenter implements for its BL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IFooterPlainListener extends IBaseListener {

}

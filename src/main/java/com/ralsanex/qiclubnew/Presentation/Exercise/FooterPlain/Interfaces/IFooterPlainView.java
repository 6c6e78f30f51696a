/*
 * Empty view type the FooterPlain presenter requires; inherits all from IBaseView.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IFooterPlainView extends IBaseView {

}

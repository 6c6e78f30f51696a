/*
 * Empty view type the CreateClass presenter requires; inherits all from IBaseView.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface ICreateClassView extends IBaseView {

}

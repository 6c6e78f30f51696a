package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/* IPrototypePresenter: El Presenter
 * de la vista Prototype
*/
public interface IPrototypePresenter  extends IBasePresenter {
}

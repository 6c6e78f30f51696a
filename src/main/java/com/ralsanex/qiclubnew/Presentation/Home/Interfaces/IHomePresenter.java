package com.ralsanex.qiclubnew.Presentation.Home.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

/* IHomePresenter: El Presenter
 * de la vista Home
*/
public interface IHomePresenter  extends IBasePresenter {
}

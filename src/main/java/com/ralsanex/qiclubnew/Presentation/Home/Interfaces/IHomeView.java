package com.ralsanex.qiclubnew.Presentation.Home.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/* IHomeView: La interfaz View
* de la vista Home
*/
public interface IHomeView  extends IBaseView {
}

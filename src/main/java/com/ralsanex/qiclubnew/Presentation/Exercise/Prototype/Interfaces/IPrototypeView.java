package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

/* IPrototypeView: La interfaz View
* de la vista Prototype
*/
public interface IPrototypeView  extends IBaseView {
}

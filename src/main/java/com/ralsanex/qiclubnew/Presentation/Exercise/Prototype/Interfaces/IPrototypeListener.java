package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/* IPrototypeListener: La interfaz listener
 * de la vista Prototype
*/
public interface IPrototypeListener  extends IBaseListener {
}

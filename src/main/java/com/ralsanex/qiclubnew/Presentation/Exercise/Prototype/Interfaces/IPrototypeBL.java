package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/* IPrototypeBL: La interfaz Business Layer
 * de la vista Prototype
*/
public interface IPrototypeBL extends IBaseBL {
}

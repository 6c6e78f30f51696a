package com.ralsanex.qiclubnew.Presentation.Home.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

/* IHomeBL: La interfaz Business Layer
 * de la vista Home
*/
public interface IHomeBL extends IBaseBL {
}

package com.ralsanex.qiclubnew.Presentation.Home.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

/* IHomeListener: La interfaz listener
 * de la vista Home
*/
public interface IHomeListener  extends IBaseListener {
}

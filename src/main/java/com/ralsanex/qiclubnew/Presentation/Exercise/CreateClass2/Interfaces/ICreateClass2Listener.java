/*
 * Empty callback type the CreateClass2 presenter implements for its BL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface ICreateClass2Listener extends IBaseListener {

}

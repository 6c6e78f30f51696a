/*
 * Empty callback type the CreateClass presenter implements for its BL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface ICreateClassListener extends IBaseListener {

}

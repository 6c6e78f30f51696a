/*
 * Requests the class logic layer must serve: all classes, the classes of one category, or one
 * class.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IClassBL extends IBaseBL{
    void getClassServer();

    void getClassByCat(int id);

    void getClassById(CustomClass customClass);
}

/*
 * Callbacks the class logic layer uses to deliver its results, either a list of classes or a
 * single class.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

import java.util.ArrayList;

public interface IClassListener extends IBaseListener{
    void setClasses(ArrayList<CustomClass> classes);

    void setClass(CustomClass customClass);
}

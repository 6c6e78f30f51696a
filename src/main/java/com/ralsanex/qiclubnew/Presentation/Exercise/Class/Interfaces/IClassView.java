/*
 * What a class view must display: a list of classes or one class, as the presenter passes them on.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

import java.util.ArrayList;

public interface IClassView extends IBaseView{
    void setClasses(ArrayList<CustomClass> classes);

    void setClass(CustomClass customClass);
}

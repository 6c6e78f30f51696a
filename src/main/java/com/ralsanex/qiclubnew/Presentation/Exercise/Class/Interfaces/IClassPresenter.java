/*
 * Requests a class view can make of its presenter, matching IClassBL's three methods so each can
 * be forwarded directly.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IClassPresenter extends IBasePresenter{
    void getClassServer();

    void getClassByCat(int id);

    void getClassById(CustomClass customClass);
}

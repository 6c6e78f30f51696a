/*
 * Music-screen counterpart of IBasePresenter that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IMusicPresenter extends IBasePresenter {

}

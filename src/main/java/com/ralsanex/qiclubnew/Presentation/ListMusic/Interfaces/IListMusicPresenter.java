/*
 * The presenter contract for the music list screen; it adds nothing to the base.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IListMusicPresenter extends IBasePresenter{
}

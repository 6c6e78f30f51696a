/*
 * The view contract for the music list screen; it adds nothing to the base.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IListMusicView extends IBaseView {
}

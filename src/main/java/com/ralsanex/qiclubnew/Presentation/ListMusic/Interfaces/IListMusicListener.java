/*
 * The callbacks from the music list BL to its presenter, using base members only.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IListMusicListener extends IBaseListener {
}

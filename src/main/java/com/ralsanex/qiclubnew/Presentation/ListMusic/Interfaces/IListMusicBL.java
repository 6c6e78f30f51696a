/*
 * The business-logic contract for the music list screen, with only base members.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IListMusicBL extends IBaseBL {
}

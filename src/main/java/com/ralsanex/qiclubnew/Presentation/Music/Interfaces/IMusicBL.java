/*
 * Music-screen counterpart of IBaseBL that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IMusicBL extends IBaseBL {
}

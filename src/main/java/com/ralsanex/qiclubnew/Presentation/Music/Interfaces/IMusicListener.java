/*
 * Music-screen counterpart of IBaseListener that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IMusicListener extends IBaseListener {
}

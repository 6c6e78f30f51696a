/*
 * Music-screen counterpart of IBaseView that declares no members of its own.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IMusicView extends IBaseView {
}

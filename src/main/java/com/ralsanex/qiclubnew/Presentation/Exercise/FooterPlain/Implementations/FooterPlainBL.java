/*
 * Business-logic object that passes the Android context to its base class and keeps its
 * presenter-side listener in an inherited field.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainListener;

public class FooterPlainBL extends BaseBL implements IFooterPlainBL {

	public FooterPlainBL(IFooterPlainListener listener, Context context) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Casts the inherited listener field back to the type the constructor stored there; the cast
	 * holds unless that field is later reassigned.
	 */
	private IFooterPlainListener getListener()
	{
		return (IFooterPlainListener)this.listener;
	}
}

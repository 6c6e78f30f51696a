/*
 * Business-logic object that passes the Android context to its base class and keeps its listener
 * in an inherited field.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterListener;

public class FooterBL extends BaseBL implements IFooterBL {

	public FooterBL(IFooterListener listener, Context context) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Casts the inherited listener field back to the type the constructor stored; valid unless
	 * that field is reassigned.
	 */
	private IFooterListener getListener()
	{
		return (IFooterListener)this.listener;
	}
}

/*
 * Business-logic object that forwards the Android context to its base class and keeps its
 * presenter-side listener in the inherited field.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2BL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2Listener;

public class CreateClass2BL extends BaseBL implements ICreateClass2BL {

	public CreateClass2BL(ICreateClass2Listener listener, Context context) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Casts the inherited listener field back to the type the constructor stored there; it holds
	 * unless that field is later reassigned.
	 */
	private ICreateClass2Listener getListener()
	{
		return (ICreateClass2Listener)this.listener;
	}
}

/*
 * Business-logic object that passes the Android context to its base class and keeps its
 * presenter-side listener in an inherited field.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassListener;

public class CreateClassBL extends BaseBL implements ICreateClassBL {

	public CreateClassBL(ICreateClassListener listener, Context context) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Casts the inherited listener field back to the type the constructor stored there; the cast
	 * holds unless that field is later reassigned.
	 */
	private ICreateClassListener getListener()
	{
		return (ICreateClassListener)this.listener;
	}
}

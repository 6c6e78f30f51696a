/*
 * Presenter that wires a view to a new CreateClassBL, registering itself as that BL's listener so
 * callbacks come back to this object.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassView;

public class CreateClassPresenter extends BasePresenter implements
	ICreateClassPresenter, ICreateClassListener{

	public CreateClassPresenter(ICreateClassView view)
	{
		this.view = view;
		// Throws NullPointerException if view is null; the BL receives this presenter as its
		// listener and the view's context.
		bl = new CreateClassBL(this, view.getContext());
	}
	
	private ICreateClassView getView()
	{
		return (ICreateClassView)this.view;
	}
	
	/**
	 * Casts the inherited bl field to the interface type of the object built in the constructor.
	 */
	private ICreateClassBL getBL()
	{
		return (ICreateClassBL)this.bl;
	}
}

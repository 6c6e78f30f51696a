/*
 * Presenter that wires a view to a new CreateClass2BL, passing itself as the BL's listener so the
 * BL can call back into it.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2BL;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2Listener;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2Presenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2View;

public class CreateClass2Presenter extends BasePresenter implements
	ICreateClass2Presenter, ICreateClass2Listener{

	public CreateClass2Presenter(ICreateClass2View view)
	{
		this.view = view;
		// Throws NullPointerException if view is null; the BL receives this presenter as its
		// listener and the context taken from the view.
		bl = new CreateClass2BL(this, view.getContext());
	}
	
	private ICreateClass2View getView()
	{
		return (ICreateClass2View)this.view;
	}
	
	/**
	 * Casts the inherited bl field to the interface type of the object built in the constructor.
	 */
	private ICreateClass2BL getBL()
	{
		return (ICreateClass2BL)this.bl;
	}
}

/*
 * Presenter that connects a footer view to a new FooterBL, registering itself as the BL's listener
 * for callbacks.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Interfaces.IFooterView;

public class FooterPresenter extends BasePresenter implements
	IFooterPresenter, IFooterListener{

	public FooterPresenter(IFooterView view)
	{
		this.view = view;
		// Throws NullPointerException if view is null; the BL receives this presenter and the
		// view's context.
		bl = new FooterBL(this, view.getContext());
	}
	
	private IFooterView getView()
	{
		return (IFooterView)this.view;
	}
	
	/**
	 * Casts the inherited bl field to the interface type built in the constructor.
	 */
	private IFooterBL getBL()
	{
		return (IFooterBL)this.bl;
	}
}

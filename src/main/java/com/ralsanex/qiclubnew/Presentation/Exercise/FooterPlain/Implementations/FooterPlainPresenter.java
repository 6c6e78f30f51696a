/*
 * Presenter that wires a view to a new FooterPlainBL, registering itself as that BL's listener so
 * callbacks come back to this object.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Interfaces.IFooterPlainView;

public class FooterPlainPresenter extends BasePresenter implements
	IFooterPlainPresenter, IFooterPlainListener{

	public FooterPlainPresenter(IFooterPlainView view)
	{
		this.view = view;
		// Throws NullPointerException if view is null; the BL receives this presenter as its
		// listener and the view's context.
		bl = new FooterPlainBL(this, view.getContext());
	}
	
	private IFooterPlainView getView()
	{
		return (IFooterPlainView)this.view;
	}
	
	/**
	 * Casts the inherited bl field to the interface type of the object built in the constructor.
	 */
	private IFooterPlainBL getBL()
	{
		return (IFooterPlainBL)this.bl;
	}
}
